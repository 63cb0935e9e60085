/*
 * Static helpers that parse "language-country" strings, set a language cookie in the WebView
 * cookie store, and resolve a currency from the locale manager's locales with a fallback.
 */
package com.eldalix.app.android.locale;

import android.webkit.CookieManager;

import com.raizlabs.android.coreutils.logging.Logger;

import java.util.Currency;
import java.util.Locale;

public class LocaleUtils {

    public static Locale parseLocale(String localeString) {
        String[] parts = localeString.split("-");

        Locale locale = null;
        // Only exactly two parts form a locale: "fr-CA" gives fr_CA, while "en" or "zh-Hant-TW"
        // return null.
        if (parts.length == 2) {
            locale = new Locale(parts[0], parts[1]);
        }

        return locale;
    }

    public static void updateLanguageCookie() {
        String languageCookie = null;
        String locale = Locale.getDefault().getLanguage();
        if (locale != null) {
            // French picks one cookie value; every other language, including an empty one, gets
            // the other.
            switch (locale) {
                case "fr":
                    languageCookie = "-25";
                    break;
                default:
                    languageCookie = "-24";
                    break;
            }
        }
        CookieManager.getInstance().setCookie(".costco.ca", "selectedLanguage=" + languageCookie);
    }

    public static String getCurrencyForDefaultLocale() {
        return "$";
    }

    public static Currency getCurrency() {
        // Get currency specific to user's locale
        Currency currency = null;
        try {
            // Tries the device locale first. Currency.getInstance throws IllegalArgumentException
            // for a locale without a supported country, e.g. plain "en", and then the manager's
            // default of Canada or US is tried. The method returns null if both attempts fail or
            // anything else is thrown.
            try {
                currency = Currency.getInstance(LocaleManager.get()
                                                             .getActualLocale());
            } catch (IllegalArgumentException e) {
                Logger.e(LocaleUtils.class.getSimpleName(), "Problem getting currency for locale", e);
                // fallback to default locale
                try {
                    currency = Currency.getInstance(LocaleManager.get()
                                                                 .getDefaultLocale());
                } catch (IllegalArgumentException ee) {
                    Logger.e(LocaleUtils.class.getSimpleName(), "Problem getting currency for locale", ee);
                }
            }
        } catch (Throwable t) {
            // any other failure leaves the currency null
        }
        return currency;
    }
}
