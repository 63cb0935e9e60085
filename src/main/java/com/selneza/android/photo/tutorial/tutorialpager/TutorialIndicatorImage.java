/*
 * Draws a single page indicator dot, and TutorialPageIndicatorView creates one dot per page. Both
 * constructors give it the inactive circle drawable and the same LinearLayout size and margins.
 * setState switches the background between the active and inactive drawables.
 */
package com.selneza.android.photo.tutorial.tutorialpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selneza.android.photo.R;

/**
 * Works in conjunction with TutorialPageIndicatorView
 */

public class TutorialIndicatorImage extends ImageView {

    public TutorialIndicatorImage(Context context) {
        super(context);
        setBackgroundResource(R.drawable.circle_indicator_inactive);
        // Width and height both come from the indicator_image_params integer resource, used as
        // pixel values, so the dot is square.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getInteger(R.integer.indicator_image_params), getResources().getInteger(R.integer.indicator_image_params));

        // Puts the same margin on the left and right and none on the top and bottom, spacing the
        // dots evenly in a horizontal row.
        layoutParams.setMargins(getResources().getInteger(R.integer.indicator_image_margin), 0, getResources().getInteger(R.integer.indicator_image_margin), 0);

        setLayoutParams(layoutParams);
    }

    public TutorialIndicatorImage(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute.
        super(context, attrs, 0);
        setBackgroundResource(R.drawable.circle_indicator_inactive);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getInteger(R.integer.indicator_image_params), getResources().getInteger(R.integer.indicator_image_params));


        layoutParams.setMargins(getResources().getInteger(R.integer.indicator_image_margin), 0, getResources().getInteger(R.integer.indicator_image_margin), 0);

        setLayoutParams(layoutParams);
    }

    /**
     * Only the background drawable changes; size and margins stay as the constructor set them.
     */
    public void setState(boolean active) {
        if (active) {
            setBackgroundResource(R.drawable.circle_indicator_active);
        }
        else {
            setBackgroundResource(R.drawable.circle_indicator_inactive);
        }
    }
}
