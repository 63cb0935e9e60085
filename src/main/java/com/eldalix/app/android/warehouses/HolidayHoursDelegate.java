/*
 * Array delegate that turns each holiday-hours JSON element into a HolidayHours built with the
 * owning warehouse's time zone. It appends each one to a list the caller supplies, so the caller
 * can hand the whole batch to its holiday set afterwards.
 */
package com.eldalix.app.android.warehouses;

import com.alibaba.fastjson.JSONObject;
import com.eldalix.app.android.parser.FastJsonUtils.FastJSONArrayDelegate;
import com.eldalix.app.android.warehouses.hours.HolidayHours;

import java.util.List;

/**
 * Parses and adds holiday hours
 */
class HolidayHoursDelegate implements FastJSONArrayDelegate {
    final Warehouse warehouse;
    final List holidayHoursList;

    HolidayHoursDelegate(Warehouse warehouse, List holidayHoursList) {
        this.warehouse = warehouse;
        this.holidayHoursList = holidayHoursList;
    }

    @Override
    public void execute(JSONObject element, int position) {
        HolidayHours holidayHours = new HolidayHours(warehouse.timeZone);
        holidayHours.parseJson(element);

        holidayHoursList.add(holidayHours);
    }
}
