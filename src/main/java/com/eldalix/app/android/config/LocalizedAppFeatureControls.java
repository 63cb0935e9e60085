/*
 * Maps each locale to its AppFeatureControl, filled by ConfigParser through the package-private
 * put method.
 */
package com.eldalix.app.android.config;

import com.eldalix.app.android.locale.LocaleManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizedAppFeatureControls {
    private Map<Locale, AppFeatureControl> mLocaleMap = new HashMap<>();

    /**
     * Falls back to the default locale's entry when the exact locale is absent; null if neither
     * exists.
     */
    public AppFeatureControl getAppFeatureControl(Locale locale) {
        AppFeatureControl appFeatureControl = mLocaleMap.get(locale);
        if (appFeatureControl == null) {
            appFeatureControl = mLocaleMap.get(LocaleManager.get().getDefaultLocale());
        }
        return appFeatureControl;
    }

    void putAppFeatureControl(Locale locale, AppFeatureControl appFeatureControl) {
        mLocaleMap.put(locale, appFeatureControl);
    }
}
