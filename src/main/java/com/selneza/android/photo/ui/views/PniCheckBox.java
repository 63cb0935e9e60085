package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;

/**
 * Selection check box of a photo grid item. The framework toggles it before its click listener
 * runs; onClick() is the hook that listener calls to show and announce the new state.
 */
public class PniCheckBox extends CheckBox {

    public PniCheckBox(Context context) {
        super(context);
    }

    public PniCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onClick() {
        refreshDrawableState();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }
}
