/*
 * Offers one button per value of the "Shape" product option and sends a CORNER command with the
 * tapped value. init inflates the panel, then setCornerButtons reads the option values from
 * AtomProjectEngine, pre-selects the button matching the project's current shape and adds each
 * button to cornerLayout.
 */
package com.selneza.android.photo.ui.gifts.views.builder_panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selneza.android.atom.AtomProductOption;
import com.selneza.android.atom.AtomProductOptionValue;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommand;
import com.selneza.android.photo.ui.gifts.model.BuilderCommandInput;
import com.selneza.android.photo.ui.gifts.views.BuilderPanelButton;

import java.util.ArrayList;
import java.util.List;

public class BuilderCornerPanel extends BuilderPanel {
	
	/**
	 * Value keys of the Shape option; it stays empty if no option matches, leaving the panel
	 * without buttons.
	 */
	protected List<String> cornerIds = new ArrayList<String>();
	
	protected LinearLayout cornerLayout;

	public BuilderCornerPanel(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init();
	}

	public BuilderCornerPanel(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate();
		setCornerButtons();
	}
	
	private void inflate() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.pni_builder_corner_panel, null);
		addView(view);
		cornerLayout = (LinearLayout) view.findViewById(R.id.pniBuilderPanelButtonLayout);
	}

	/**
	 * Key used both to find the option in the list and to read the project's current selection.
	 */
	private final String DESIGN_OPTION_KEY = "Shape"; 
	
	private void setCornerButtons() {
		
		// One LayoutParams instance with weight 1.0 is shared by all buttons, so they split the
		// layout's space equally.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		
		//Look up design option "Shape" which is what corner shape actually is
		for(final AtomProductOption productOption : AtomProjectEngine.getProductOptions()) {
			ArrayList<String> ids = new ArrayList<String>();
			
			// Key comparison ignores case, and the break means only the first matching option is
			// used.
			if(productOption.Key.equalsIgnoreCase(DESIGN_OPTION_KEY)) {
				for(final AtomProductOptionValue productValue : productOption.Values) {
					ids.add(productValue.Key);
				}
				// The list is replaced only on a match, so a Shape option with no values also
				// leaves no buttons.
				cornerIds = ids;
				break;
			}
		}
				
		String selectedShapeValue = AtomProjectEngine.getCurrentOptionKeyForProductOptionKey(DESIGN_OPTION_KEY);		
		for (String cornerId : cornerIds) { 
			BuilderPanelButton button = new BuilderPanelButton(getContext()) {
				
				// Marks this button selected, then sends the value it receives as the CORNER
				// input.
				@Override
				public void select(String value) {
					BuilderCornerPanel.this.selectButton(this);
					clickButton(makeBuilderCommand(value));
				}
				
			};
			button.setId(cornerId);
			// selectedShapeValue is null when the project has no shape chosen, in which case no
			// button starts selected.
			if(selectedShapeValue != null && cornerId.equalsIgnoreCase(selectedShapeValue)){
				selectButton(button);
			}
			cornerLayout.addView(button, layoutParams);
		}
	}

	/**
	 * Wraps the shape value in a single CORNER input inside a CORNER command.
	 */
	final IBuilderCommand makeBuilderCommand(String cornerShape) {
		List<BuilderCommandInput> builderCommandInputs = new ArrayList<BuilderCommandInput>();
		builderCommandInputs.add(new BuilderCommandInput(BuilderCommandInputEnum.CORNER, cornerShape));
		return new BuilderCommand(BuilderCommandEnum.CORNER, builderCommandInputs);
	}

	/**
	 * Returns no command; commands leave through the button callbacks.
	 */
	@Override
	protected IBuilderCommand getCommand() {
		return null;
	}

	@Override
	public BuilderPanelEnum getType() {		
		return BuilderPanelEnum.CORNER;
	}

}
