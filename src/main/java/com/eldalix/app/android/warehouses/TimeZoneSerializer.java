/*
 * Database type converter that stores a TimeZone as its ID string and rebuilds it with
 * TimeZone.getTimeZone, mapping null to null in both directions.
 */
package com.eldalix.app.android.warehouses;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.TimeZone;

public class TimeZoneSerializer extends TypeConverter<String, TimeZone> {
    @Override
    public String getDBValue(TimeZone model) {
        return (model == null) ? null : model.getID();
    }

    @Override
    public TimeZone getModelValue(String data) {
        return (data == null) ? null : TimeZone.getTimeZone(data);
    }
}
