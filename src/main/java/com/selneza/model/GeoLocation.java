package com.selneza.model;

public class GeoLocation {
    public double Lng=123.1;
    public double Lat=49.25;

    /**
     * Longitude comes first.
     */
    public GeoLocation(double lng, double lat){
        this.Lng = lng;
        this.Lat = lat;
    }

    /**
     * Keeps the field initial values.
     */
    public GeoLocation(){}

}
