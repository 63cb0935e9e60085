/*
 * Provides the shared behavior of the builder's bottom-docked panels: a full-width bar with a
 * fixed height pinned to the bottom of its parent, slide-in and slide-out animations anchored to
 * the parent's bottom edge, single selection among skinned buttons, and forwarding of button
 * commands to one registered listener. Subclasses supply the command and panel type and fill
 * buttonList. A button press reaches the builder through clickButton(command) only once
 * setListener has been called.
 */
package com.selneza.android.photo.ui.gifts.views.builder_panels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderAnimateable.BuilderAnimationCallback;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderCommand;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderPanel;
import com.selneza.android.photo.ui.gifts.views.BuilderPanelButton;
import com.selneza.android.photo.ui.skin.views.PniSkinLayout;
import com.selneza.utility.Log;

import java.util.ArrayList;

/**
 * Base class for all Gifts Panel views.
 */
public abstract class BuilderPanel extends PniSkinLayout implements IBuilderPanel {

    private static final String TAG = BuilderPanel.class.getSimpleName();
    
    private IBuilderPanelListener listener;  
    /**
     * Duration of each slide in milliseconds, as passed to ViewPropertyAnimator.setDuration.
     */
    private int	ANIMATION_DURATION = 125;
    /**
     * The one button currently shown as selected; selectButton deselects it before replacing it.
     */
    private PniSkinLayout selectedButton;
    
    /**
     * Buttons searched by getButtonById; the one-argument constructor starts it empty and
     * subclasses may replace it.
     */
    protected ArrayList<BuilderPanelButton> buttonList;

    
    /**
     * Creates the panel with its default layout parameters
     * @param context
     */
    public BuilderPanel(Context context) {
        super( context );
        // The one-argument constructor pins the panel to the bottom with a fixed height; the
        // attribute constructor leaves layout parameters to the XML.
        initDefaultAttributes();
        this.buttonList = new ArrayList<BuilderPanelButton>();
    }
    
    public BuilderPanel(Context context, AttributeSet attrs) {
        super( context, attrs );
    }
    
    @SuppressWarnings("deprecation")
	private void initDefaultAttributes() {
    	// Width fills the parent, height comes from the panel dimension resource truncated to
    	// whole pixels, and Gravity.BOTTOM docks the panel to the bottom edge inside a
    	// FrameLayout.
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,
    			(int)(getResources().getDimension(R.dimen.pni_atom_panel_dimen)));
    	params.gravity = Gravity.BOTTOM;
    	
    	setLayoutParams(params);
	}
    

    /**
     * Set the listener for the panel
     */
    @Override
    public void setListener( IBuilderPanelListener listener ) {
        this.listener = listener;
    }
    
    
    /**
     * Click event for Builder button
     * @param command
     */
    protected void clickButton(IBuilderCommand command) {
    	// A press before setListener is dropped without notice.
    	if (this.listener != null) {
            listener.clickBuilderPanelButton( command );
        }
    }
    
    
    @Override
	public void clickButton() {
    	// Uses the subclass's fixed command; a panel whose getCommand returns null makes this a
    	// no-op.
    	IBuilderCommand command = getCommand();
		if (command != null && this.listener != null) {
            listener.clickBuilderPanelButton( command );
        }
	}
    
    
    /**
     * Each panel needs to return its associated command
     */
    protected abstract IBuilderCommand getCommand();
    
    
    @Override
    public boolean isToggleable() {
        return true;
    }
    
    @Override
    public void animateOpen(BuilderAnimationCallback callback) {
        int anchorY =  getAnimationAnchorPoint();
    	// A missing parent gives -1, and a parent bottom of 0 also fails this test, so nothing
    	// moves and the callback is not called.
    	if(anchorY>0){
    		// Start just below the parent's bottom edge. Resetting Y first keeps repeated opens
    		// from adding up, since translationYBy is relative. With a parent bottom of 1000 and a
    		// height of 200, the panel starts at 1000 and ends at 800.
    		setY(anchorY);
    		
        	animateHelp(-getHeight(), callback);
    	}
    }
    
    
    @Override
    public void animateClose(BuilderAnimationCallback callback) {
    	int anchorY =  getAnimationAnchorPoint();
    	if(anchorY>0){
    		// Start from the open position; with a bottom of 1000 and a height of 200 the panel
    		// goes from 800 back to 1000.
    		setY(anchorY - getHeight() );
        	animateHelp(getHeight(), callback);
    	}
    }
    
    
    /**
     * Animate the panel
     * @param translateYAmount The amount to translate by
     */
    private void animateHelp(int translateYAmount, final BuilderAnimationCallback callback) {
       
        // The listener fires once the slide ends; a null callback only skips the notification.
        animate()
        .translationYBy( translateYAmount )
        .setDuration(ANIMATION_DURATION)
        .setListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd( Animator animation ) {
                if ( callback != null ) {
                    callback.onAnimationEnd();
                }
            }
        });
    }
    
    private int getAnimationAnchorPoint(){
    	int anchorY = -1;
    	if(getParent()!=null){
    		// The parent's bottom coordinate serves as the resting edge for both animations.
    		anchorY = ((View)getParent()).getBottom();
    	} else {
    		Log.e(TAG, "Error animating Builder panel. Builder panel requires a parent container to animate.");
    	}
    	return(anchorY);
    	
    }
    
    @Override
    public boolean isView() {
    	return true;
    }
    
    @Override
	public void elementSelected() {
		
	}
    
	@Override
	protected String getTagName() {
		return "secondary_builder_panel";
	}
	
	
	@Override
	protected void setForegroundColor() {
		
	}
	
	
	@Override
	protected void setBackgroundColor() {
		// The Integer is unboxed into View's int overload, so this does not recurse; a null color
		// from the skin leaves the current background.
		Integer color = getBackgroundColor();
		if(color!=null){
			setBackgroundColor( color );
		}
	}
	
	
	@Override
	public void setFontType(){
		
	}
	
	
	@Override
	public void setFontSize() {
		
	}
	
	
	/**
	 * Deselects the previously selected button and selects the given one
	 * @param s
	 */
	public void selectButton(PniSkinLayout s){
		// The first call has no previous button to clear.
		if ( selectedButton != null ) {
			selectedButton.deselect();
		}
		selectedButton = s;
		// s must not be null, since select() is called on it.
		selectedButton.select();
		
	}
	
	/**
	 * Finds the button with the given client id, or null if there is none
	 * @param id
	 */
	protected BuilderPanelButton getButtonById(String id){
		BuilderPanelButton foundButton = null;
		// Returns the first button whose client id equals id; buttonList must be set before this
		// is called.
		for(BuilderPanelButton bpb: buttonList){
			if(bpb.getClientId().equals(id)){
				return bpb;
			}
		}
		return foundButton;
	}

	@Override
	public abstract BuilderPanelEnum getType();

	/**
	 * Communication mechanism for panels to talk to the main builder
	 */
	public interface IBuilderPanelListener {
	    
	    /**
	     * Receives the command built by the panel or its button for each press.
	     */
	    public void clickBuilderPanelButton(IBuilderCommand command );
	}

}
