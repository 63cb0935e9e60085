package com.selneza.android.photo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selneza.android.photo.ui.InterstitialActivity;

/**
 * Counts the app's started and resumed activities, so the app knows whether it is visible or in
 * the foreground, and tells PniApp which activity is current.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private int started;
    private int resumed;
    private InterstitialManager interstitialManager;

    public boolean isApplicationVisible() {
        return started > 0;
    }

    public boolean isApplicationInForeground() {
        return resumed > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The layouts that res/xml/interstitial.xml names for this activity, each shown once.
        if (interstitialManager == null) {
            interstitialManager = new InterstitialManager(activity.getApplicationContext());
        }
        for (int layout : interstitialManager.getInterstitialLayoutIds(activity)) {
            InterstitialActivity.startActivity(activity, layout);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
        PniApp app = PniApp.getInstance();
        if (app != null) {
            app.setCurrentActivity(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = Math.max(0, resumed - 1);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        PniApp app = PniApp.getInstance();
        if (app != null && app.getCurrentActivity() == activity) {
            app.setCurrentActivity(null);
        }
    }
}
