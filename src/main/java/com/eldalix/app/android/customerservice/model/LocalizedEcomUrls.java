/*
 * Maps locales to EcomUrls and resolves a locale with the same default-locale fallback as
 * LocalizedContactInfo.
 */
package com.eldalix.app.android.customerservice.model;

import com.eldalix.app.android.locale.LocaleManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizedEcomUrls {

    private Map<Locale, EcomUrls> localeEcomUrlsMap;

    public LocalizedEcomUrls() {
        localeEcomUrlsMap = new HashMap<>();
    }

    /**
     * Returns null only when neither the requested locale nor LocaleManager's default locale has
     * an entry.
     */
    public EcomUrls getEcomUrls(Locale locale) {
        EcomUrls ecomUrls = localeEcomUrlsMap.get(locale);
        if (ecomUrls == null) {
            locale = LocaleManager.get().getDefaultLocale();
            ecomUrls = localeEcomUrlsMap.get(locale);
        }
        return ecomUrls;
    }

    /**
     * A later put for an equal Locale replaces the earlier entry.
     */
    void putEcomUrls(Locale locale, EcomUrls ecomUrls) {
        localeEcomUrlsMap.put(locale, ecomUrls);
    }

}
