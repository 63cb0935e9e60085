package com.eldalix.app.android;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide values.
 */
public class Constants {

    /**
     * The fixed locale for number and date formats that are parsed or compared, not shown.
     */
    public static Locale getFormatLocale() {
        return Locale.US;
    }

    /**
     * The user's current time zone.
     */
    public static TimeZone getCurrentTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * The app's version name, as the manifest gives it.
     */
    public static String VersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
