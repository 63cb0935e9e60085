package com.eldalix.app.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;

/**
 * App options that a tester may change (see {@link CompletedAppOptionsProvider}); each defaults to
 * the app's normal behaviour. The base URL comes from the app's settings.
 */
public class AppOptionsProvider {

    static final String PREFS_NAME = "AppOptions";
    static final String KEY_ALWAYS_SHOW_OFFERS_PRETTY_PLEASE = "alwaysShowOffersPrettyPlease";
    static final String KEY_FORCE_MULTIPLE_BOOKS_DISPLAY = "forceMultipleBooksDisplay";

    private static final AppOptionsProvider PROVIDER = new AppOptionsProvider();

    public static AppOptionsProvider getProvider() {
        return PROVIDER;
    }

    SharedPreferences getOptions() {
        return CostcoApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean alwaysShowOffersPrettyPlease() {
        return getOptions().getBoolean(KEY_ALWAYS_SHOW_OFFERS_PRETTY_PLEASE, false);
    }

    public boolean shouldForceMultipleBooksDisplay() {
        return getOptions().getBoolean(KEY_FORCE_MULTIPLE_BOOKS_DISPLAY, false);
    }

    /**
     * @return The retailer's site, ending with "/".
     */
    public String getBaseUrl() {
        return CostcoApplication.getInstance().getString(R.string.CostcoDefaultUrl);
    }

    /**
     * @return The prefix of image names that are not full URLs.
     */
    public String getImageBaseUrl() {
        return getBaseUrl() + "images/";
    }
}
