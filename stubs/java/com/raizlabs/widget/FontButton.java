// Stand-in for the Raizlabs widget library's FontButton (library not served): a Button whose
// typeface comes from the rlFont attribute.
package com.raizlabs.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class FontButton extends AppCompatButton {

    public FontButton(Context context) {
        super(context);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontSupport.apply(this, context, attrs);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontSupport.apply(this, context, attrs);
    }
}
