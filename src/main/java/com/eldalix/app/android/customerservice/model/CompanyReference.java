/*
 * Holds the parsed contact info and e-commerce URLs, each keyed by locale, and picks the entry for
 * a requested locale. Either part may be null if parsing stopped early, and then its getter
 * returns null instead of failing.
 */
package com.eldalix.app.android.customerservice.model;

import com.eldalix.app.android.locale.LocaleManager;

import java.util.Locale;

public class CompanyReference {

    private LocalizedContactInfo mContactInfo;
    private LocalizedEcomUrls mLocalizedEcomUrls;

    void setLocalizedContactInfo(LocalizedContactInfo contactInfo) {
        mContactInfo = contactInfo;
    }

    void setLocalizedEcomUrls(LocalizedEcomUrls localizedEcomUrls) {
        mLocalizedEcomUrls = localizedEcomUrls;
    }

    public ContactInfo getContactInfo(Locale locale){
        return mContactInfo != null ? mContactInfo.getContactInfo(locale) : null;
    }

    public EcomUrls getEcomUrls(Locale locale) {
        return mLocalizedEcomUrls != null ? mLocalizedEcomUrls.getEcomUrls(locale) : null;
    }

    /**
     * Same lookup as getEcomUrls(Locale), but it uses the user's current locale from
     * LocaleManager.
     */
    public EcomUrls getEcomUrls() {
        Locale locale = LocaleManager.get().getUserLocale();
        return mLocalizedEcomUrls != null ? mLocalizedEcomUrls.getEcomUrls(locale) : null;
    }

}
