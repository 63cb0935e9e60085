/*
 * Holds offer payload definitions keyed by geography and picks one for a shopper. Each of the four
 * maps is keyed first by country code. Lookup tries warehouse, then territory, then region, then
 * the country's "default" entry, and stops at the first hit. The chosen LocalizedOfferPayloads
 * then picks a definition by the locale's language. The maps start empty and are filled by
 * OfferConfigParser through the package-private getters.
 */
package com.eldalix.app.android.offers.config;

import java.util.HashMap;
import java.util.Locale;

public class OfferConfig {

    /**
     * Key inside the country-level payloads that serves as the last fallback, whatever ids the
     * caller passed.
     */
    private static final String DEFAULT_COUNTRY = "default";

    /**
     * Maps the {@link com.eldalix.app.android.offers.config.OfferPayloads}
     * by warehouse id.
     */
    private HashMap<String, OfferPayloads> mWarehousePayloads;

    /**
     * Maps the {@link com.eldalix.app.android.offers.config.OfferPayloads}
     * by territory id.
     */
    private HashMap<String, OfferPayloads> mTerritoryPayloads;

    /**
     * Maps the {@link com.eldalix.app.android.offers.config.OfferPayloads}
     * by region id.
     */
    private HashMap<String, OfferPayloads> mRegionPayloads;

    /**
     * Maps the {@link com.eldalix.app.android.offers.config.OfferPayloads}
     * by country code.
     */
    private HashMap<String, OfferPayloads> mCountryPayloads;

    public OfferConfig() {
        mWarehousePayloads = new HashMap<String, OfferPayloads>();
        mTerritoryPayloads = new HashMap<String, OfferPayloads>();
        mRegionPayloads = new HashMap<String, OfferPayloads>();
        mCountryPayloads = new HashMap<String, OfferPayloads>();
    }

    HashMap<String, OfferPayloads> getPayloadWarehouseMap() {
        return mWarehousePayloads;
    }

    HashMap<String, OfferPayloads> getPayloadTerritoryMap() {
        return mTerritoryPayloads;
    }

    HashMap<String, OfferPayloads> getPayloadRegionMap() {
        return mRegionPayloads;
    }

    HashMap<String, OfferPayloads> getPayloadCountryMap() {
        return mCountryPayloads;
    }

    /**
     * Returns null when no geography level matches. Otherwise it returns the definition for the
     * locale's language, falling back to the default locale's language, and that fallback can
     * itself be null.
     */
    public OfferPayloadDefinition getPayload(String countryCode, Locale locale, int warehouseId, String territoryId,
                                             String regionId) {
        LocalizedOfferPayloads localizedOfferPayloads = determineGeography(countryCode, locale,
                warehouseId, territoryId, regionId);

        return localizedOfferPayloads == null ? null : localizedOfferPayloads.getPayloadForLocale(locale);
    }

    private LocalizedOfferPayloads determineGeography(String countryCode, Locale locale, int warehouseId, String territoryId, String regionId) {
        LocalizedOfferPayloads localizedOfferPayloads;

        // The int warehouse id becomes its decimal string to match the parsed JSON keys, e.g. 42
        // becomes "42".
        localizedOfferPayloads = evaluatePayloadMap(mWarehousePayloads, locale, countryCode, Integer.toString(warehouseId));

        if (localizedOfferPayloads == null) {
            // A territory or region id with no entry just misses here, and lookup falls through to
            // the next level.
            localizedOfferPayloads = evaluatePayloadMap(mTerritoryPayloads, locale, countryCode, territoryId);

            if (localizedOfferPayloads == null) {
                localizedOfferPayloads = evaluatePayloadMap(mRegionPayloads, locale, countryCode, regionId);

                if (localizedOfferPayloads == null) {
                    localizedOfferPayloads = evaluatePayloadMap(mCountryPayloads, locale, countryCode, DEFAULT_COUNTRY);
                }
            }
        }

        return localizedOfferPayloads;
    }

    /**
     * Two-step lookup: countryCode selects this level's OfferPayloads, then code selects its
     * localized payloads. For example, country "ca" and warehouse 42 reads map.get("ca") and then
     * key "42". The locale argument is not used.
     */
    private LocalizedOfferPayloads evaluatePayloadMap(HashMap<String, OfferPayloads> map, Locale locale, String countryCode, String code) {
        OfferPayloads offers = map.get(countryCode);

        return (offers == null ? null : offers.getLocalizedPayloadsForKey(code));
    }
}
