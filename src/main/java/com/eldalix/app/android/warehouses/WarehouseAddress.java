package com.eldalix.app.android.warehouses;

/**
 * The address of a warehouse, from the "address" object of the locator's warehouse JSON. The
 * country is its two-letter ISO code, as Locale.getCountry() gives it.
 */
public class WarehouseAddress {

    double latitude;
    double longitude;
    String line1;
    String line2;
    String city;
    String territory;
    String countryName;
    String postalCode;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getCity() {
        return city;
    }

    public String getTerritory() {
        return territory;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPostalCode() {
        return postalCode;
    }
}
