/*
 * Sets the package-private fields of OfferPayloadDefinition from the parsed object, so it must
 * stay in that class's package. Each value is cast to its field's boxed type, with the defaults
 * null, 0, "" and false.
 */
package com.eldalix.app.android.offers.config;

import com.raizlabs.android.parser.ParseHandler;
import com.raizlabs.android.parser.Parser;

/**
 * Fills an OfferPayloadDefinition from the keys of the same names.
 */
public final class OfferPayloadDefinition$ParseDefinition implements ParseHandler<OfferPayloadDefinition> {
    public final OfferPayloadDefinition getInstance() {
        return new OfferPayloadDefinition();
    }

    public final void parse(OfferPayloadDefinition model, Object data, Parser parser) {
        model.url = (String) parser.getValue(data, "url", null, false);
        model.lastUpdateTime = (Long) parser.getValue(data, "lastUpdateTime", 0L, false);
        model.schemaVersion = (String) parser.getValue(data, "schemaVersion", "", false);
        model.hasCoupons = (Boolean) parser.getValue(data, "hasCoupons", false, false);
    }
}
