/*
 * Maps each locale to its AppNotifications, filled by ConfigParser through the package-private put
 * method.
 */
package com.eldalix.app.android.config;

import com.eldalix.app.android.locale.LocaleManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizedAppNotifications {

    private Map<Locale, AppNotifications> mLocaleMap = new HashMap<>();

    /**
     * Falls back to the default locale's entry when the exact locale is absent; null if neither
     * exists.
     */
    public AppNotifications getAppNotifications(Locale locale) {
        AppNotifications appNotifications = mLocaleMap.get(locale);
        if (appNotifications == null) {
            appNotifications = mLocaleMap.get(LocaleManager.get().getDefaultLocale());
        }
        return appNotifications;
    }

    void putAppNotifications(Locale locale, AppNotifications appNotifications) {
        mLocaleMap.put(locale, appNotifications);
    }
}
