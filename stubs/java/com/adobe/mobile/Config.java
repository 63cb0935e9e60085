// Plain stand-in for the Adobe Mobile analytics SDK's Config (an analytics service, not rebuilt):
// keeps the context and whether lifecycle data is being collected.
package com.adobe.mobile;

import android.content.Context;

public final class Config {

    private static Context context;
    private static boolean collectingLifecycleData;

    private Config() {
    }

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }

    public static void collectLifecycleData() {
        collectingLifecycleData = true;
    }

    public static void pauseCollectingLifecycleData() {
        collectingLifecycleData = false;
    }

    static boolean isCollectingLifecycleData() {
        return collectingLifecycleData && context != null;
    }
}
