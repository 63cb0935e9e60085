/*
 * A ListView subclass that only forwards the three standard constructors, so it behaves as a plain
 * ListView and can be named in layouts.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class UploadProgressList extends ListView {
    public UploadProgressList(Context context) {
        super(context);
    }

    public UploadProgressList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadProgressList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
