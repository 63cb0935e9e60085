/*
 * Stand-in for android-maps-utils' SphericalUtil (com.google.maps.android): great-circle distance
 * on the earth's mean sphere.
 */
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

public class SphericalUtil {

    static final double EARTH_RADIUS = 6371009;

    private SphericalUtil() {
    }

    /** Metres between the two points (haversine). */
    public static double computeDistanceBetween(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * Math.asin(Math.min(1, Math.sqrt(h))) * EARTH_RADIUS;
    }
}
