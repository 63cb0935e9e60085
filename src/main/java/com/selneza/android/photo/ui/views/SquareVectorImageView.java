/*
 * Image view that stays square by reusing the width measured by VectorImageView as its height.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class SquareVectorImageView extends VectorImageView {

    public SquareVectorImageView(Context context) {
        super(context);
    }

    public SquareVectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Forces the height to match the measured width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first so that its width can be reused; for example, a 120 by 80
        // result becomes 120 by 120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int h = getMeasuredHeight();
        int w = getMeasuredWidth();

        if(w != h) {
            setMeasuredDimension(w, w);
        }
    }
}
