/*
 * Maps each locale to its AppUpdateControl, filled by ConfigParser through the package-private put
 * method.
 */
package com.eldalix.app.android.config;

import com.eldalix.app.android.locale.LocaleManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizedAppUpdateControls {
    private Map<Locale, AppUpdateControl> mLocaleMap = new HashMap<>();

    /**
     * Falls back to the default locale's entry when the exact locale is absent; null if neither
     * exists.
     */
    public AppUpdateControl getAppUpdateControl(Locale locale) {
        AppUpdateControl appUpdateControl = mLocaleMap.get(locale);
        if (appUpdateControl == null) {
            appUpdateControl = mLocaleMap.get(LocaleManager.get().getDefaultLocale());
        }
        return appUpdateControl;
    }

    void putAppUpdateControls(Locale locale, AppUpdateControl appUpdateControl) {
        mLocaleMap.put(locale, appUpdateControl);
    }
}
