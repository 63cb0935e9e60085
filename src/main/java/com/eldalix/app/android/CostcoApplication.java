package com.eldalix.app.android;

import android.support.multidex.MultiDexApplication;

import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.customerservice.CompanyReferenceManager;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.time.TimeManager;
import com.eldalix.app.android.utils.GeneralPreferences;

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
        GeneralPreferences.getInstance().init(this);
        AnalyticsManager.getInstance().configure(this);
        TimeManager.getInstance().init(this);
        LocaleManager.get();
        // The company reference first: the app config hands its payload on to it.
        CompanyReferenceManager.getInstance().init(this);
        ConfigManager.getInstance().init(this);
    }
}
