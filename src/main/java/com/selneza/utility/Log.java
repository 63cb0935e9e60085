/*
 * Static wrappers over the platform log, one per level, plus an error form that also takes a
 * throwable; each passes the tag through unchanged.
 */
package com.selneza.utility;

/**
 * Logging for the photo API and the photo centre; writes to the platform log.
 */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so each wrapper hands the
        // platform a non-null string.
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, String.valueOf(msg), t);
    }
}
