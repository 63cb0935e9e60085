/*
 * Text field variant that sets the inherited scrollYAmount to 700 each time it attaches, after the
 * superclass's attach handling has run.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class CCInfoPushUpView extends PushUpEditText {

    public CCInfoPushUpView(Context context) {
        super(context);
    }

    public CCInfoPushUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCInfoPushUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrollYAmount = 700;
    }
}
