// Stand-in for the Raizlabs widget library's FontEditText (library not served): a EditText whose
// typeface comes from the rlFont attribute.
package com.raizlabs.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class FontEditText extends AppCompatEditText {

    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontSupport.apply(this, context, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontSupport.apply(this, context, attrs);
    }
}
