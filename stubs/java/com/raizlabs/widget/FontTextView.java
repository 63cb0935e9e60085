// Stand-in for the Raizlabs widget library's FontTextView (library not served): a TextView whose
// typeface comes from the rlFont attribute.
package com.raizlabs.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontSupport.apply(this, context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontSupport.apply(this, context, attrs);
    }
}
