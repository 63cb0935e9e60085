/*
 * Adds no behavior to the stock FloatingActionButton one; the (Context, AttributeSet) constructor
 * lets a layout attribute create it.
 */
package com.eldalix.app.android.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

@SuppressWarnings("unused")
public class FabBehavior extends FloatingActionButton.Behavior {

    @SuppressWarnings("unused")
    public FabBehavior(Context context, AttributeSet attrs) {
        super();
    }
}
