/*
 * Keeps two locales: the device locale read at construction (actualLocale) and a user locale that
 * takes the device language but the country stored in preferences. The nested preferences manager
 * stores that country. When nothing is stored, it falls back to the country from getDefaultLocale,
 * which is Canada for a Canadian user locale and the US otherwise. setLocaleCountry and
 * updateDefaultLocale save or reapply the stored country and raise localeChangedEvent for
 * subscribers. get() creates one shared instance on first use.
 */
package com.eldalix.app.android.locale;

import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.raizlabs.BasePreferencesManager;
import com.raizlabs.android.coreutils.events.Event;
import com.raizlabs.android.coreutils.logging.Logger;

import java.util.Locale;
import java.util.MissingResourceException;

public class LocaleManager {
    private static String TAG = LocaleManager.class.getSimpleName();

    private Event<Locale> localeChangedEvent = new Event<>();
    /**
     * This is built during field initialization, before the constructor body runs, and its
     * getLocaleCountry calls back into getDefaultLocale. So userLocale must be assigned before the
     * first preference read.
     */
    private final LocalePreferencesManager preferencesManager = new LocalePreferencesManager(this);

    private Locale userLocale;
    private Locale actualLocale;

    private static LocaleManager manager;

    public static LocaleManager get() {
        if (manager == null) {
            manager = new LocaleManager();
        }
        return manager;
    }

    public LocaleManager() {
        super();
        userLocale = CostcoApplication.getInstance().getResources().getConfiguration().locale;
        actualLocale = userLocale;

        // Example: a device locale of en_US with "CA" stored gives userLocale en_CA, while
        // actualLocale stays en_US.
        if (!userLocale.getCountry().equals(preferencesManager.getLocaleCountry())) {
            userLocale = new Locale(userLocale.getLanguage(), preferencesManager.getLocaleCountry());
        }
    }

    public Locale getDefaultLocale() {
        String defaultCountry = "USA";

        try {
            // Throws MissingResourceException when the country has no three-letter code, which
            // leaves "USA"; an empty country yields "" and also ends at Locale.US.
            defaultCountry = userLocale.getISO3Country();
        } catch (MissingResourceException e) {
            Logger.i(TAG, "Could not determine default country. " + e.toString());
        }

        // Only "CAN" maps to Canada; any other code, e.g. "FRA", maps to Locale.US.
        return defaultCountry.equals("CAN") ? Locale.CANADA : Locale.US;
    }

    public void updateDefaultLocale(Locale locale) {
        userLocale = locale;

        // Always override default country
        if (!userLocale.getCountry().equals(preferencesManager.getLocaleCountry())) {
            userLocale = new Locale(userLocale.getLanguage(), preferencesManager.getLocaleCountry());
        }

        localeChangedEvent.raiseEvent(locale);

        // Resets the seen-flag for the different-region warehouse dialog so the dialog can appear
        // again under the new locale.
        GeneralPreferences.getInstance().setHasSeenWarehouseInDifferentRegionDialog(false);
    }

    public Locale getUserLocale() {
        return userLocale;
    }

    public Locale getActualLocale() {
        return actualLocale;
    }

    /**
     * For this application, there are only two possible URLs so just return the domain suffix.
     *
     * @return "ca" or "com"
     */
    public String getUserWebsiteSuffix() {
        return getUserLocale()
                .getCountry()
                .equals(Locale.CANADA.getCountry()) ? "ca" : "com";
    }

    public int getActionBarLogoId() {
        return R.drawable.logo_ab_ca;
    }

    public int getOnboardingLogoId() {
        return R.drawable.logo_onboarding_ca;
    }

    public Event<Locale> getLocaleChangedEvent() {
        return localeChangedEvent;
    }

    public void setLocaleCountry(String country) {
        preferencesManager.setLocaleCountry(country);
        // Keeps the language and swaps only the country, so fr_CA with "US" becomes fr_US. The
        // value is saved first, so later construction or updateDefaultLocale calls apply the same
        // country.
        userLocale = new Locale(userLocale.getLanguage(), country);
        localeChangedEvent.raiseEvent(userLocale);
    }

    static class LocalePreferencesManager extends BasePreferencesManager {
        private static final String KEY_LOCALE_COUNTRY = "LocaleCountry";

        final LocaleManager manager;

        public LocalePreferencesManager(LocaleManager manager) {
            super();
            this.manager = manager;
            init(CostcoApplication.getInstance());
        }

        @Override
        protected String getPreferencesName() {
            return "LocalePrefs";
        }

        void setLocaleCountry(String country) {
            edit().putString(KEY_LOCALE_COUNTRY, country).commit();
        }

        String getLocaleCountry() {
            // With no stored value, the fallback comes from getDefaultLocale, so an unset
            // preference reads as "CA" or "US" only.
            return getSharedPreferences().getString(KEY_LOCALE_COUNTRY, manager.getDefaultLocale().getCountry());
        }
    }
}
