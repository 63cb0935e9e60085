/*
 * Removes a global layout listener only from an observer that is still alive. Calling into a dead
 * ViewTreeObserver throws IllegalStateException, so for a dead one this method does nothing.
 */
package com.selneza.android.photo.util;

import android.view.ViewTreeObserver;

/**
 * View helpers of the photo centre.
 */
public final class PniViewUtil {

    private PniViewUtil() {
    }

    public static void unRegisterGlobalLayoutListener(ViewTreeObserver observer,
                                                      ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }
}
