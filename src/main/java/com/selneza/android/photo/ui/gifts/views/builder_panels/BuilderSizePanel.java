/*
 * Shows one button for each distinct product size offered for the current project's design and
 * lets the user pick one. Construction inflates the generic panel layout, then starts an
 * asynchronous product search filtered by orientation. On success the results are handled on the
 * UI thread: size keys and names are collected and sorted by the comparator, then turned into
 * buttons, and the current product's size is selected. Picking a button sends a SIZE builder
 * command to the panel listener, and each open re-runs the selection against the builder model's
 * current product.
 */
package com.selneza.android.photo.ui.gifts.views.builder_panels;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomApiSearchProductAttributeValue;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.enums.AtomProductAttributeEnum;
import com.selneza.android.photo.atom.enums.AtomSortType;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.atom.model.AtomProductAttributeVo;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderAnimateable.BuilderAnimationCallback;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommandInput;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.gifts.views.BuilderPanelButton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A general panel for bringing up user choices
 */
public class BuilderSizePanel extends BuilderPanel {
    
    /**
     * Row that receives the size buttons, taken from the inflated layout.
     */
    protected LinearLayout buttonLayout;
    /**
     * Distinct size keys in display order; created before the search starts and filled in the
     * success callback.
     */
    protected Set<String> buttonIds;
    /**
     * Key highlighted when the buttons are built; it defaults to the first key in search result
     * order, not the lowest sorted one.
     */
    protected String selectedButtonId;
    /**
     * Maps a size key to its display name; keys with an empty name get no entry, so setName
     * receives null for them.
     */
    protected HashMap<String, String> productNameMap = new HashMap<String, String>();
    
    private final String DESIGN_OPTION_KEY = "Shape";
    

    public BuilderSizePanel(Context context) {
        super(context);
        // Field initializers, including comparator and productNameMap, have already run once super
        // returns, so init can rely on them.
        init();
    }
    
    
    public BuilderSizePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    
    private void init() {
    	inflate();
    	setButtonData();
    }
    
    
    private void setButtonData() {
    	// A TreeSet drops duplicate size keys and orders them by dimension. For example,
    	// "8x10" sorts before "11x14" because 8 is less than 11.
    	buttonIds = new TreeSet<String>(comparator);
    	
    	AtomCommandCallback callback = new AtomCommandCallback() {
			
			@Override
			public void success(AtomCommand command, final Object result) {
				// View.post runs the work on the UI thread, where the buttons are built and added.
				BuilderSizePanel.this.post(new Runnable() {
					
					@Override
					public void run() {
						@SuppressWarnings("unchecked")
						ArrayList<AtomApiSearchProduct> prodList = (ArrayList<AtomApiSearchProduct>) result;
						for(AtomApiSearchProduct prod: prodList){
							// Reads the attribute whose name the app state maps from the SIZE
							// attribute; products without it are skipped.
							AtomApiSearchProductAttributeValue attrValue = AtomClientUtil.getAtomProductAttributeValue(prod, 
									PniAppState.getInstance().getAtomProductAttributeName(getContext(), AtomProductAttributeEnum.SIZE.getName()));
							if(attrValue!=null){
								String buttonId = attrValue.ValueKey;
								String buttonName = attrValue.ValueName;
								
								//try to set selected id
								if(selectedButtonId==null){
									selectedButtonId = buttonId;
								}
								// A key the comparator deems equal to an existing one is not
								// added, yet a later non-empty name still overwrites that key's
								// map entry.
								buttonIds.add(buttonId);
								if(!TextUtils.isEmpty(buttonName)){
									productNameMap.put(buttonId, buttonName);
								}
							}
						}
						// Buttons are built before setSelectedButton so that it can find them by
						// id.
						setSizeButtons();
						setSelectedButton();
					}
				});
				
			}
			
			@Override
			public void failure(AtomError error) {
				
			}
		};
		
		// Searches for products sharing the design of project product 0, unsorted; results arrive
		// through callback.
		AtomGateway.getInstance().searchProductsBySameDesignDetails( 
				AtomProjectEngine.getProjectProductDesignCode(0), 
				AtomProjectEngine.getProjectProductType(0), 
				AtomClientUtil.getAttributeFilter(getProductFilterList()), AtomSortType.NONE.getType(), 
				callback);
		
	}
    
    /**
     * Builds the attribute filter for the product search, which currently only uses orientation
     */
    private ArrayList<AtomProductAttributeVo> getProductFilterList(){
    	ArrayList<AtomProductAttributeVo> filterList = new ArrayList<AtomProductAttributeVo>();
    		// With OrientationFilter.NONE the list stays empty, so the search is not narrowed by
    		// orientation.
    		if(BuilderModel.getInstance().getOrientationFilter() != OrientationFilter.NONE){
    	    	filterList.add(new AtomProductAttributeVo(AtomProductAttributeEnum.CARD_ORIENTATION.getName(),
    	    			BuilderModel.getInstance().getOrientationFilter().getOrientation()));
    		}
    	
    	return filterList;
    }
    
  
    private void inflate() {
    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // A null root means the layout's own root layout attributes are ignored and addView gives
        // it default parameters.
        View v = inflater.inflate(R.layout.pni_builder_generic_panel, null);
        addView(v);
    	
        buttonLayout = (LinearLayout)v.findViewById( R.id.pniBuilderPanelButtonLayout );

    }
    
    
    final void setSizeButtons(){
    	// Replaces the base list so that getButtonById searches only the buttons built now.
    	buttonList = new ArrayList<BuilderPanelButton>();
        BuilderPanelButton button;
	    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );

    	for(String id: buttonIds){
    		button = new BuilderPanelButton(getContext(), 
        			R.layout.pni_builder_size_button_layout ){
        		
				@Override
				public void select(String id) {
					selectButton( this );
                    clickButton( makeBuilderCommand(id) );
				}
        	};
        	
        	button.setId( id );
        	button.setName(productNameMap.get(id));
        	buttonList.add(button);
        	// Case is ignored when matching the default key.
        	if(selectedButtonId!=null && id.equalsIgnoreCase(selectedButtonId)){
        		selectButton(button);
        	}
        	buttonLayout.addView(button, buttonParams);
        } 
    }
    
    
    final void setSelectedButton(){
    	AtomApiSearchProduct prod = BuilderModel.getInstance().getSelectedProduct();
    	if(prod!=null){
    		// The current product's canvas size is matched against the size keys without regard to
    		// case; with no product or no such attribute the earlier selection stays.
    		String currentId = AtomClientUtil.getProductAttributeValue(prod, AtomProductAttributeEnum.CANVAS_SIZE);
        	if(currentId!=null){
        		for(String id: buttonIds){
            		if(id.equalsIgnoreCase(currentId)){
            			BuilderPanelButton button = getButtonById(id);
            			if(button!=null){
            				selectButton(button);
            			}
            		}
            	}
        	}
    	}
    }
    
    
    /**
     * Wraps the key as the single SIZE input of a SIZE command; for key 8x10 the listener receives
     * SIZE with input SIZE=8x10.
     */
    final IBuilderCommand makeBuilderCommand(String id) {
        List<BuilderCommandInput> inputList = new ArrayList<BuilderCommandInput>();
        inputList.add( new BuilderCommandInput(BuilderCommandInputEnum.SIZE, id ) );

        IBuilderCommand command = new BuilderCommand( BuilderCommandEnum.SIZE, inputList );
        return command;
    }
    
    
    @Override
    protected IBuilderCommand getCommand() {
        // Null makes the inherited no-argument clickButton do nothing, so commands come only from
        // the size buttons.
        return null;
    }
    
    @Override
    public BuilderPanelEnum getType() {
        return BuilderPanelEnum.SIZE;
    }
    
    @Override
    public void animateOpen(BuilderAnimationCallback callback){
    	super.animateOpen(callback);
    	// Runs right after the slide starts, so the highlight follows whatever product the model
    	// holds when the panel opens.
    	setSelectedButton();
    }
    
    /**
     * Orders "WxH" keys by width, then by height. For example, "8x10" versus "11x14" gives -1, and
     * "8x10" versus "8x12" gives -1. Keys that are not "WxH", such as "11oz", keep plain string
     * order.
     */
    private Comparator<String> comparator = new Comparator<String>() {
		
		@Override
		public int compare(String lhs, String rhs) {
			// Equal strings return 0 here, and plain string order is kept whenever either key
			// lacks an x.
			int diff = lhs.compareTo(rhs);
			if(!lhs.equals(rhs)){
				String[] leftDims = lhs.split("x");
				String[] rightDims = rhs.split("x");
				
				if(leftDims.length>1 && rightDims.length>1){
					String leftWidth = leftDims[0];
					String rightWidth = rightDims[0];
					String leftHeight = leftDims[1];
					String rightHeight = rightDims[1];
					
					// Both parts must parse as floats, so a key like 8.5x11 works but one like Ax3
					// throws NumberFormatException; any parts past the second are ignored.
					float widthDiff = Float.valueOf(leftWidth) - Float.valueOf(rightWidth);
					float heightDiff = Float.valueOf(leftHeight) - Float.valueOf(rightHeight);
					// Height breaks ties only when the widths are equal; 8x10 against 08x10 gives
					// 0, so the TreeSet keeps only the first of them.
					diff = (int) Math.signum(widthDiff == 0.0F ? heightDiff : widthDiff);
				}
			}
			return diff;
		}
	};
	
}
