package com.eldalix.app.android.offers.config;

import com.eldalix.app.android.locale.LocaleManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Payload definitions keyed by language code, with a fallback to the default locale's language.
 */
public class LocalizedOfferPayloads {
    /**
     * Maps specific language keys, such as "en", "fr", etc to
     * payloads resolving for that language key.
     */
    private HashMap<String, OfferPayloadDefinition> mPayloadsByLanguage;

    public LocalizedOfferPayloads() {
        mPayloadsByLanguage = new HashMap<String, OfferPayloadDefinition>();
    }

    /**
     * Return the backing hash map for directly modifying the language keys.
     */
    Map<String, OfferPayloadDefinition> getPayloadLanguageMap() {
        // The live map is returned, not a copy; the parser fills it directly.
        return mPayloadsByLanguage;
    }

    /**
     *
     * @param locale
     * @return The payload definition for the given locale {@link java.util.Locale} language key.
     */
    public OfferPayloadDefinition getPayloadForLocale(Locale locale) {
        // Only the language part counts, so fr_CA and fr_FR share one payload.
        return getPayloadForLanguage(locale.getLanguage());
    }

    /**
     *
     * @param languageCode - Takes a language code, such as "fr".
     * @return The payload definition for the given language key, or the default locale's one if there is none.
     */
    public OfferPayloadDefinition getPayloadForLanguage(String languageCode) {
        final OfferPayloadDefinition localizedPayload = mPayloadsByLanguage.get(languageCode);

        if (localizedPayload != null) {
            return localizedPayload;
        } else {
            // May still be null when neither the requested nor the default language has an entry.
            return mPayloadsByLanguage.get(LocaleManager.get().getDefaultLocale().getLanguage());
        }
    }
}
