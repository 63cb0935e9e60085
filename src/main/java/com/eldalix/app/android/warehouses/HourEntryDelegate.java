/*
 * Array delegate that parses each hour-entry JSON element in the warehouse's time zone and adds it
 * straight to the warehouse's hour set, which must already exist when iteration starts.
 */
package com.eldalix.app.android.warehouses;

import com.alibaba.fastjson.JSONObject;
import com.eldalix.app.android.parser.FastJsonUtils.FastJSONArrayDelegate;
import com.eldalix.app.android.warehouses.hours.HourEntry;

/**
 * Parses hours for Warehouse
 */
class HourEntryDelegate implements FastJSONArrayDelegate {

    final Warehouse warehouse;

    HourEntryDelegate(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    @Override
    public void execute(JSONObject element, int position) {
        HourEntry hourEntry = new HourEntry(warehouse.timeZone);
        hourEntry.parseJson(element);

        warehouse.mHours.addEntry(hourEntry);
    }
}
