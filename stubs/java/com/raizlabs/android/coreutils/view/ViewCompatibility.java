// Stand-in for the Raizlabs CoreUtils ViewCompatibility (library not served).
package com.raizlabs.android.coreutils.view;

import android.view.ViewTreeObserver;

public class ViewCompatibility {

    public static void removeGlobalOnLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
