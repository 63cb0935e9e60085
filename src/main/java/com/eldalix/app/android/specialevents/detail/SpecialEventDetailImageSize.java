package com.eldalix.app.android.specialevents.detail;

import android.app.Activity;

/**
 * The size of the event image on the detail screen: the screen's width at the 320 x 284 ratio of
 * the event images.
 */
public class SpecialEventDetailImageSize {

    static final double IMAGE_RATIO = 320.0 / 284.0;

    private final int mHeight;

    public SpecialEventDetailImageSize(Activity activity) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        mHeight = (int) Math.round(width / IMAGE_RATIO);
    }

    public int getHeight() {
        return mHeight;
    }
}
