/*
 * Stand-in for Google Play services' LocationRequest (com.google.android.gms.location): how often
 * the fused location stand-in asks Android's LocationManager for fixes.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    private long interval = 60 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
