package com.eldalix.app.android;

import android.support.multidex.MultiDexApplication;

/**
 * The app's Application: keeps the instance that the app's singletons use as their Context and
 * runs the start-up steps that nothing else performs.
 */
public class CostcoApplication extends MultiDexApplication {

    private static CostcoApplication instance;

    public static CostcoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
