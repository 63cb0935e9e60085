// Stand-in for the Raizlabs CoreUtils ThreadingUtils (library not served).
package com.raizlabs.android.coreutils.threading;

import android.os.Handler;
import android.os.Looper;

public class ThreadingUtils {

    private static Handler uiHandler;

    private static synchronized Handler getUIHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    /**
     * Runs the action at once when called on the UI thread, else posts it to the UI thread.
     */
    public static void runOnUIThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            getUIHandler().post(action);
        }
    }
}
