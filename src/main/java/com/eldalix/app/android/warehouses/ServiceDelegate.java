/*
 * Array delegate that parses each service JSON element into a WarehouseService using the
 * warehouse's time zone and appends it to the warehouse's service list, which must be created
 * beforehand.
 */
package com.eldalix.app.android.warehouses;

import com.alibaba.fastjson.JSONObject;
import com.eldalix.app.android.parser.FastJsonUtils.FastJSONArrayDelegate;

/**
 * Parses services for Warehouse
 */
class ServiceDelegate implements FastJSONArrayDelegate {

    final Warehouse warehouse;

    ServiceDelegate(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    @Override
    public void execute(JSONObject element, int position) {
        WarehouseService service = new WarehouseService(warehouse.timeZone);
        service.parse(element);

        warehouse.mServices.add(service);
    }
}
