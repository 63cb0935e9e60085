/*
 * A FrameLayout that inflates a toolbar layout into itself. It exposes the inner Toolbar, its
 * height, and separate colour setters for the toolbar and for the view behind it.
 */
package com.eldalix.app.android.base;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eldalix.app.android.ca.R;

/**
 * The app's action bar: a toolbar over a background view that screens colour.
 */
public class ToolBarHelper extends FrameLayout {

    private Toolbar toolbar;
    private View background;

    public ToolBarHelper(Context context) {
        super(context);
        init(context);
    }

    public ToolBarHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolBarHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the toolbar and background fields are set however the
     * view is created, including from XML.
     */
    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.piece_toolbar, this, true);
        toolbar = (Toolbar) findViewById(R.id.piece_toolbar_toolbar);
        background = findViewById(R.id.piece_toolbar_background);
    }

    public Toolbar getInnerToolBar() {
        return toolbar;
    }

    public void setToolbarBackgroundColor(int color) {
        background.setBackgroundColor(color);
    }

    public void setToolbarColor(int color) {
        toolbar.setBackgroundColor(color);
    }

    /**
     * This is zero until the toolbar has been laid out, because getHeight reports the size from
     * the last layout pass.
     */
    public int getToolbarHeight() {
        return toolbar.getHeight();
    }
}
