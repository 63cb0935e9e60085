/*
 * Inflates a layout into this view, keeps its inner background view and recolours that
 * background's drawable on request. The theme string is only stored and returned; nothing in the
 * class reads it.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.selneza.android.photo.R;

/**
 * Custom view that can be set to any colour.
 *
 * The view also holds a theme string.
 */
public class BuilderColorThemeView extends RelativeLayout {

    /**
     * View.setBackground(Drawable) needs API level 16 or higher, so below that level the drawable
     * is tinted in place instead.
     */
    private final int SET_BACKGROUND_API_MIN = 16;

    private RelativeLayout background;
    private String theme;

    public BuilderColorThemeView(Context context) {
        super(context);
        this.init();
    }

    public BuilderColorThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        this.inflate();
    }

    private void inflate() {
        LayoutInflater li = LayoutInflater.from(this.getContext());
        View v = li.inflate(R.layout.pni_builder_colour_theme, this);

        // setBackgroundColour needs this view, so the inflated layout must contain this id.
        this.background = (RelativeLayout) v.findViewById(R.id.template_background);
    }

    public void setBackgroundColour(int colour) {
        if(Build.VERSION.SDK_INT >= SET_BACKGROUND_API_MIN) {
            // The cast assumes the layout gives this view a GradientDrawable background, so only
            // its fill colour changes and its other shape settings stay.
            GradientDrawable shape = (GradientDrawable) background.getBackground();
            shape.setColor(colour);

            background.setBackground(shape);
        } else {
            // SRC_IN keeps the drawable's own alpha mask and replaces its colour, which gives a
            // similar result without setBackground.
            background.getBackground().setColorFilter(colour, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setTheme(String theme){
        this.theme = theme;
    }

    public String getTheme(){
        return this.theme;
    }
}
