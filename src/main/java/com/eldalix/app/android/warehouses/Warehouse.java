/*
 * Warehouse model filled from a JSON element. Warehouse$ParseDefinition sets the simple fields and
 * the address, then parse reads the number and time zone and fills hours, services and holiday
 * hours through per-element delegates that read timeZone and write back into this object.
 * Coordinates come from the address and are cached lazily, the collection getters create empty
 * containers on demand, and equality rests on the warehouse number alone.
 */
package com.eldalix.app.android.warehouses;

import com.alibaba.fastjson.JSONArray;
import com.eldalix.app.android.Constants;
import com.eldalix.app.android.parser.FastJsonUtils;
import com.eldalix.app.android.warehouses.hours.HolidayHours;
import com.eldalix.app.android.warehouses.hours.HolidayHoursSet;
import com.eldalix.app.android.warehouses.hours.HourSet;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.raizlabs.android.parser.ParseListener;
import com.raizlabs.android.parser.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * This class represents a Warehouse
 */
public class Warehouse implements ClusterItem, ParseListener {

    String name;

    WarehouseAddress mWarehouseAddress;

    String phone;

    String regionCode;

    HourSet mHours;

    ArrayList<WarehouseService> mServices;

    private HolidayHoursSet mHolidayHours;

    /**
     * Cache for getLocation, built from the address on the first call.
     */
    private LatLng location;

    TimeZone timeZone;

    /**
     * Separate cache for getPosition. It is transient, so serializers that honour the keyword skip
     * it, and it is rebuilt from the address on demand.
     */
    private transient LatLng mLocation;

    int number;

    @Override
    public void parse(Object element, Parser parser) {
        // The value goes through toString before parseInt, so a JSON number 123 and the string
        // "123" both give 123; a non-numeric value throws NumberFormatException.
        this.number = Integer.parseInt(parser.getValue(element, WarehouseKeys.NUMBER, "", false).toString());
        // Set before the delegates run, because each one builds its entries with this time zone;
        // Java maps an unrecognised ID to GMT.
        this.timeZone = TimeZone.getTimeZone((String) parser.getValue(element, WarehouseKeys.TIMEZONE, "", false));
        // Created before iterating because HourEntryDelegate adds straight into mHours; mServices
        // below is created first for the same reason, since ServiceDelegate appends to it.
        this.mHours = new HourSet();
        JSONArray hoursArray = (JSONArray) parser.getValue(element, WarehouseKeys.HOURS, null, false);
        FastJsonUtils.iterateThroughJSONArray(hoursArray , new HourEntryDelegate(this));

        this.mServices = new ArrayList<>();
        JSONArray servicesArray = (JSONArray) parser.getValue(element, WarehouseKeys.SERVICES, null, false);
        FastJsonUtils.iterateThroughJSONArray(servicesArray, new ServiceDelegate(this));

        this.mHolidayHours = new HolidayHoursSet();
        JSONArray holidayHoursArray = (JSONArray) parser.getValue(element, WarehouseKeys.HOLIDAYS, null, false);
        // Holidays are optional: when the key is absent the set stays empty; otherwise the entries
        // are gathered into a list and added in one call.
        if(holidayHoursArray != null) {
            final List<HolidayHours> holidayHours = new ArrayList<>();
            FastJsonUtils.iterateThroughJSONArray(holidayHoursArray, new HolidayHoursDelegate(this, holidayHours));
            this.mHolidayHours.addHours(holidayHours);
        }
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getRegionCode() {
        return regionCode;
    }

    /**
     * Requires mWarehouseAddress to be set, or it throws NullPointerException; once cached, later
     * changes to the address are not reflected.
     */
    public LatLng getLocation() {
        if (location == null){
            location = new LatLng(mWarehouseAddress.getLatitude(), mWarehouseAddress.getLongitude());
        }
        return location;
    }

    public String getAddressLine1() {
        return mWarehouseAddress.getLine1();
    }

    public String getAddressLine2() {
        return mWarehouseAddress.getLine2();
    }

    public String getCity() {
        return mWarehouseAddress.getCity();
    }

    public String getTerritory() {
        return mWarehouseAddress.getTerritory();
    }

    public String getCountry() {
        return mWarehouseAddress.getCountryName();
    }

    public String getPostalCode() {
        return mWarehouseAddress.getPostalCode();
    }

    public String getPhone() {
        return phone;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Lazy creation here and in the two getters below means callers never receive null, even for a
     * warehouse that was never parsed.
     */
    public HourSet getHours() {
        if (mHours == null) {
            mHours = new HourSet();
        }

        return mHours;
    }

    public ArrayList<WarehouseService> getServices() {
        if (mServices == null) {
            mServices = new ArrayList<>();
        }

        return mServices;
    }

    public HolidayHoursSet getHolidayHours() {
        if (mHolidayHours == null) {
            mHolidayHours = new HolidayHoursSet();
        }

        return mHolidayHours;
    }

    /**
     * Position used by map marker clustering; it has the same coordinates as getLocation but is
     * held in its own cache.
     */
    @Override
    public LatLng getPosition() {
        if (mLocation == null) {
            mLocation = new LatLng(mWarehouseAddress.getLatitude(), mWarehouseAddress.getLongitude());
        }
        return mLocation;
    }

    void setServices(ArrayList<WarehouseService> services) {
        this.mServices = services;
    }

    void setHolidayHours(HolidayHoursSet holidays) {
        this.mHolidayHours = holidays;
    }

    /**
     * String form of the number; for example, 42 gives "42".
     */
    public String getId() {
        return "" + number;
    }

    /**
     * Calls getLocation and getTimeZone().toString(), so it needs a parsed address and time zone;
     * a null timeZone throws NullPointerException.
     */
    @Override
    public String toString() {
        return Warehouse.class.getSimpleName() + ": {\n" +
                String.format(Constants.getFormatLocale(), "\tName: %s\n", name) +
                String.format(Constants.getFormatLocale(), "\tNumber: %s\n", Integer.toString(number)) +
                String.format(Constants.getFormatLocale(), "\tLocation: %s\n", getLocation().toString()) +
                String.format(Constants.getFormatLocale(), "\tAddressLine1: %s\n", mWarehouseAddress.getLine1()) +
                String.format(Constants.getFormatLocale(), "\tAddressLine2: %s\n", mWarehouseAddress.getLine2()) +
                String.format(Constants.getFormatLocale(), "\tCity: %s\n", mWarehouseAddress.getCity()) +
                String.format(Constants.getFormatLocale(), "\tTerritory: %s\n", mWarehouseAddress.getTerritory()) +
                String.format(Constants.getFormatLocale(), "\tCountry: %s\n", mWarehouseAddress.getCountryName()) +
                String.format(Constants.getFormatLocale(), "\tPostalCode: %s\n", mWarehouseAddress.getPostalCode()) +
                String.format(Constants.getFormatLocale(), "\tPhone: %s\n", phone) +
                String.format(Constants.getFormatLocale(), "\tTimeZone: %s\n", getTimeZone().toString()) +
                String.format(Constants.getFormatLocale(), "\tHours: %s\n", getHours().toString()) +
                String.format(Constants.getFormatLocale(), "\tServices: %s\n", getServices().toString());
    }

    /**
     * Equality uses only the number, so two copies of one warehouse with different hours are
     * equal; hashCode returns the number to stay consistent with this.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof Warehouse && ((Warehouse)object).getNumber() == getNumber();
    }

    @Override
    public int hashCode() {
        return number;
    }

}
