/*
 * Maps locales to ContactInfo; CompanyReferenceParser fills it with one entry per locale key that
 * parses.
 */
package com.eldalix.app.android.customerservice.model;

import com.eldalix.app.android.locale.LocaleManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocalizedContactInfo {

    private Map<Locale, ContactInfo> mInfoMap;

    public LocalizedContactInfo() {
        mInfoMap = new HashMap<>();
    }

    /**
     * Falls back to the default locale on a miss. With an entry only for en_CA, a request for
     * fr_CA returns the en_CA entry if en_CA is the default, and null otherwise.
     */
    public ContactInfo getContactInfo(Locale locale) {
        ContactInfo contactInfo = mInfoMap.get(locale);
        if (contactInfo == null) {
            locale = LocaleManager.get().getDefaultLocale();
            contactInfo = mInfoMap.get(locale);
        }
        return contactInfo;
    }

    void putContactInfo(Locale locale, ContactInfo contactInfo) {
        mInfoMap.put(locale, contactInfo);
    }
}
