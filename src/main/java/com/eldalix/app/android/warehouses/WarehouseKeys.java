/*
 * JSON keys read by Warehouse$ParseDefinition and Warehouse.parse; changing a value changes which
 * response field fills each property.
 */
package com.eldalix.app.android.warehouses;

/**
 * Holds warehouse JSON keys
 */
class WarehouseKeys {

    static final String NUMBER = "warehouseId";
    static final String NAME = "name";
    static final String ADDRESS = "address";
    static final String PHONE = "phone";
    static final String REGION_CODE = "regionCode";
    static final String TIMEZONE = "timeZone";
    static final String HOURS = "hours";
    static final String SERVICES = "services";
    static final String HOLIDAYS = "holidays";

}
