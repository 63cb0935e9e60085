/*
 * Skinned layout that identifies itself to the skin by the primary_button tag name and applies the
 * skin's background color to an inner background view rather than to itself.
 */
package com.selneza.android.photo.ui.gifts.views.builder_panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selneza.android.photo.ui.skin.views.PniSkinLayout;

/**
 * Skinned button whose background color is applied to its background view.
 */
public class BuilderPanelButton extends PniSkinLayout {

    protected View background;

    public BuilderPanelButton(Context context) {
        super( context );
    }

    public BuilderPanelButton(Context context, AttributeSet attrs) {
        super( context, attrs );
    }
    
    @Override
	protected String getTagName() {
		return "primary_button";
	}
	
	
	@Override
	protected void setForegroundColor() {
		Integer color = getForegroundColor();
		if(color==null){
			
		}
	}
	
	
	@Override
	protected void setBackgroundColor() {
		Integer color = getBackgroundColor();
		if(color!=null){
			// A null color from the skin leaves the background view unchanged; background must
			// already be set by then.
			background.setBackgroundColor( color );
		}
	}
	
	@Override
	public void setFontType(){
		
	}
	
	
	@Override
	public void setFontSize() {
		
	}

}
