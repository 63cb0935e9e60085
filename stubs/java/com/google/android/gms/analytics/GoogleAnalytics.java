// Stand-in for Google Analytics (analytics service, not rebuilt): trackers record their hits in memory.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker configured by the given XML resource (its settings are not read). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
