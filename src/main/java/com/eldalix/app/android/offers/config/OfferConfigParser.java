/*
 * Builds an OfferConfig from nested JSON. The top object is keyed by country code. Each country
 * may hold warehouses, territories, regions and country sections, each section maps a geography id
 * to a language object, and each language key maps to an OfferPayloadDefinition parsed by the
 * parser library. Non-object values are skipped at every layer, and a definition that fails to
 * parse is logged and dropped without stopping the rest.
 */
package com.eldalix.app.android.offers.config;

import com.raizlabs.android.coreutils.json.JSONHelper;
import com.raizlabs.android.coreutils.json.JSONHelper.JSONKeyDelegate;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.parser.ParseException;
import com.raizlabs.android.parser.ParserHolder;

import org.json.JSONObject;

import java.util.HashMap;

public class OfferConfigParser {

    /**
     * Section names looked up inside each country object; each feeds one of OfferConfig's four
     * maps.
     */
    class Keys {
        static final String WAREHOUSES = "warehouses";
        static final String TERRITORIES = "territories";
        static final String REGIONS = "regions";
        static final String COUNTRY = "country";
    }

    public static OfferConfig parseOfferConfig(JSONObject jsonObject) {
        // A null object yields null, while an object with no usable sections yields an empty
        // config.
        if (jsonObject == null) {
            return null;
        }

        final OfferConfig config = new OfferConfig();

        JSONHelper.runOverKeys(jsonObject, new JSONKeyDelegate() {
            @Override
            public void execute(JSONObject jsonObject, String key) {
                // optJSONObject returns null for a value that is not an object, and
                // updateGeographicHashMaps then ignores it.
                JSONObject geoObject = jsonObject.optJSONObject(key);

                // The same country object is scanned for all four sections, so one country can
                // fill several maps.
                updateGeographicHashMaps(key, geoObject, Keys.WAREHOUSES, config.getPayloadWarehouseMap());
                updateGeographicHashMaps(key, geoObject, Keys.TERRITORIES, config.getPayloadTerritoryMap());
                updateGeographicHashMaps(key, geoObject, Keys.REGIONS, config.getPayloadRegionMap());
                updateGeographicHashMaps(key, geoObject, Keys.COUNTRY, config.getPayloadCountryMap());
            }

            private void updateGeographicHashMaps(String key, JSONObject geoObject, String geoKey, HashMap<String, OfferPayloads> geoHashMap) {
                if (geoObject != null) {
                    // A missing section gives null here, and parseOfferPayloads returns null for
                    // it, so nothing is stored.
                    JSONObject warehouseJson = geoObject.optJSONObject(geoKey);
                    OfferPayloads payloads = parseOfferPayloads(warehouseJson);

                    // An empty section still yields a non-null, empty OfferPayloads that is
                    // stored, so lookups for that country then miss at this level.
                    if (payloads != null) {
                        geoHashMap.put(key, payloads);
                    }
                }
            }
        });

        return config;
    }

    /**
     * Maps each geography id (a warehouse, territory or region id, or "default") to its
     * language-keyed payloads.
     */
    static OfferPayloads parseOfferPayloads(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        final OfferPayloads payloads = new OfferPayloads();

        JSONHelper.runOverKeys(jsonObject, new JSONKeyDelegate() {
            @Override
            public void execute(JSONObject parent, String key) {
                LocalizedOfferPayloads localizedOfferPayloads = parseLocalizedOfferPayloads(parent.optJSONObject(key));

                if (localizedOfferPayloads != null) {
                    payloads.getPayloadMap().put(key, localizedOfferPayloads);
                }
            }
        });

        return payloads;
    }

    /**
     * Returns an object for any non-null input; definitions that are absent or fail to parse are
     * simply left out of the language map.
     */
    static LocalizedOfferPayloads parseLocalizedOfferPayloads(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        final LocalizedOfferPayloads payloads = new LocalizedOfferPayloads();

        JSONHelper.runOverKeys(jsonObject, new JSONKeyDelegate() {
            @Override
            public void execute(JSONObject parent, String key) {
                // A value that is not an object gives null here, and that null is passed on to
                // ParserHolder.parse as is.
                JSONObject definitionObject = parent.optJSONObject(key);

                try {
                    OfferPayloadDefinition payloadDefinition = ParserHolder.parse(OfferPayloadDefinition.class, definitionObject);

                    if (payloadDefinition != null) {
                        payloads.getPayloadLanguageMap().put(key, payloadDefinition);
                    }

                } catch (ParseException e) {
                    // Only this language entry is lost; the remaining keys keep parsing.
                    Logger.e(OfferConfigParser.class.getSimpleName(), "error parsing offer payloads", e);
                }
            }
        });

        return payloads;
    }
}
