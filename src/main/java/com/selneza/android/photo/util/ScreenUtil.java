package com.selneza.android.photo.util;

import android.content.res.Resources;

/**
 * Screen measures.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
