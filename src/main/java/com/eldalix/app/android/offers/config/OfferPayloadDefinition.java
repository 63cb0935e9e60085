package com.eldalix.app.android.offers.config;

/**
 * Where one offers payload is and which edition it is: its URL, the time it last changed, its schema, and
 * whether it holds coupons at all.
 */
public class OfferPayloadDefinition {
    String url;
    long lastUpdateTime;
    String schemaVersion;
    boolean hasCoupons;

    public String getUrl() {
        return url;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getSchemaVersion() {
        return schemaVersion;
    }

    public boolean getHasCoupons() {
        return hasCoupons;
    }
}
