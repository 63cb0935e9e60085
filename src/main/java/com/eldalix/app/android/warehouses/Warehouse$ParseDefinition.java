/*
 * Parse handler for Warehouse. getInstance supplies an empty instance, and parse fills the name,
 * phone and region code as strings and the address through a nested WarehouseAddress parse. It
 * then hands the same element to Warehouse.parse for the number, time zone, hours, services and
 * holidays.
 */
package com.eldalix.app.android.warehouses;

import com.raizlabs.android.parser.ParseHandler;
import com.raizlabs.android.parser.Parser;
import com.raizlabs.android.parser.ParserHolder;

/**
 * This class handles parsing a warehouse
 */
public final class Warehouse$ParseDefinition implements ParseHandler<Warehouse> {

    @Override
    public final Warehouse getInstance() {
        return new Warehouse();
    }

    @Override
    public final void parse(Warehouse warehouse, Object element, Parser parser) {
        warehouse.name = (String) parser.getValue(element, WarehouseKeys.NAME, null, false);
        warehouse.mWarehouseAddress = ParserHolder.parse(WarehouseAddress.class, parser.getValue(element, WarehouseKeys.ADDRESS, null, false));
        warehouse.phone = (String) parser.getValue(element, WarehouseKeys.PHONE, null, false);
        warehouse.regionCode = (String) parser.getValue(element, WarehouseKeys.REGION_CODE, null, false);

        warehouse.parse(element, parser);
    }

}
