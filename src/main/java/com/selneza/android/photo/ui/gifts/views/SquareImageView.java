/*
 * An ImageView that measures normally and then sets its height equal to its measured width, so it
 * always renders square.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {


    private int squareDim = 1000000000;


    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onMeasure(int wspec, int hspec) {

        // Measure, then force the height to match the measured width
        super.onMeasure(wspec, hspec);
        // A first pass of 300 by 200 becomes 300 by 300. With a measured width of 0, the base
        // measurement is kept.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() != getMeasuredWidth()) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }

}
