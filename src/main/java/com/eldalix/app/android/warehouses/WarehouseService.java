/*
 * Models one service offered at a warehouse, such as gas. Its key, name, phone and weekly hours
 * are read from a JSON object. Every hour entry is built with the time zone passed to the
 * constructor, so parse needs that zone set first. The getters give CurrentHours the key it
 * matches and the HourSet it evaluates.
 */
package com.eldalix.app.android.warehouses;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldalix.app.android.Constants;
import com.eldalix.app.android.parser.FastJsonUtils;
import com.eldalix.app.android.warehouses.hours.HourEntry;
import com.eldalix.app.android.warehouses.hours.HourSet;

import java.util.TimeZone;

public class WarehouseService {

    /**
     * These are the JSON field names that parse reads. The trailing notes name the field each one
     * fills.
     */
    static class Keys {
        static final String CODE = "code";          // "key"
        static final String NAME = "name";          // "description"
        static final String PHONE = "phone";        //phone
        static final String HOURS = "hours";        //hours
    }

    String key;
    String description;
    String phone;
    HourSet hours;
    TimeZone timeZone;

    public WarehouseService(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Each call overwrites every field. hours is always replaced with a fresh HourSet, so a
     * missing "hours" array yields empty hours and hasHours() returns false rather than keeping
     * old entries.
     */
    public void parse(JSONObject json) {

        key = json.getString(Keys.CODE);

        String phone = json.getString(Keys.PHONE);
        setPhone(phone);
        setDescription(json.getString(Keys.NAME));

        JSONArray jsonArray = json.getJSONArray(Keys.HOURS);

        hours = new HourSet();

        if (jsonArray != null) {
            FastJsonUtils.iterateThroughJSONArray(jsonArray, new FastJsonUtils.FastJSONArrayDelegate() {
                @Override
                public void execute(JSONObject object, int index) {
                    // Each entry gets this service's zone, so its times are read as the
                    // warehouse's local time.
                    HourEntry hourEntry = new HourEntry(timeZone);
                    hourEntry.parseJson(object);
                    hours.addEntry(hourEntry);
                }
            });
        }
    }

    public String getId() {
        // For example, key "gas" and description "Gas Station" give "(gas,Gas Station)". A null
        // part prints as "null".
        return "(" + key + "," + description + ")";
    }

    @Override
    public String toString() {
        return String.format(Constants.getFormatLocale(), "%s: %s",
                this.getClass().getSimpleName(), key);
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public String getPhone() {
        return phone;
    }

    void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * This creates an empty set on first use, so callers never receive null, even before parse
     * runs.
     */
    public HourSet getHours() {
        if (hours == null) {
            hours = new HourSet();
        }
        return hours;
    }

    void setHours(HourSet hours) {
        this.hours = hours;
    }

    public boolean hasHours() {
        return !getHours().isEmpty();
    }
}
