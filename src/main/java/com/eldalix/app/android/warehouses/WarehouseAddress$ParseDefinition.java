/*
 * Creates a WarehouseAddress and copies each coordinate and text field from the JSON key of the
 * same name, using defaults for missing keys.
 */
package com.eldalix.app.android.warehouses;

import com.raizlabs.android.parser.ParseHandler;
import com.raizlabs.android.parser.Parser;

/**
 * This class handles parsing a warehouse address; each field comes from the key of its name.
 */
public final class WarehouseAddress$ParseDefinition implements ParseHandler<WarehouseAddress> {

    @Override
    public final WarehouseAddress getInstance() {
        return new WarehouseAddress();
    }

    @Override
    public final void parse(WarehouseAddress address, Object element, Parser parser) {
        // The default 0.0 makes a missing coordinate read as 0.0. Casting to Number accepts
        // integer or decimal JSON, so 45 becomes 45.0.
        address.latitude = ((Number) parser.getValue(element, "latitude", 0.0, false)).doubleValue();
        address.longitude = ((Number) parser.getValue(element, "longitude", 0.0, false)).doubleValue();
        // Text fields stay null when their key is absent.
        address.line1 = (String) parser.getValue(element, "line1", null, false);
        address.line2 = (String) parser.getValue(element, "line2", null, false);
        address.city = (String) parser.getValue(element, "city", null, false);
        address.territory = (String) parser.getValue(element, "territory", null, false);
        address.countryName = (String) parser.getValue(element, "countryName", null, false);
        address.postalCode = (String) parser.getValue(element, "postalCode", null, false);
    }
}
