// Stand-in for Crashlytics (crash reporting service, not rebuilt): log lines and exceptions go to the platform log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Crashlytics INSTANCE = new Crashlytics();

    /** The core reporter, as the app reaches it through {@code getInstance().core}. */
    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void log(String message) {
        INSTANCE.core.log(message);
    }

    public static void logException(Throwable throwable) {
        INSTANCE.core.logException(throwable);
    }

    public static class Core {
        public void log(String message) {
            Log.i(TAG, String.valueOf(message));
        }

        public void logException(Throwable throwable) {
            Log.w(TAG, "non-fatal", throwable);
        }
    }
}
