package com.eldalix.app.android.offers.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-language payloads keyed by code: a warehouse id, a territory, a region or "default".
 */
public class OfferPayloads {
    private final Map<String, LocalizedOfferPayloads> payloadMap = new HashMap<>();

    public Map<String, LocalizedOfferPayloads> getPayloadMap() {
        return payloadMap;
    }

    public LocalizedOfferPayloads getLocalizedPayloadsForKey(String code) {
        return payloadMap.get(code);
    }
}
