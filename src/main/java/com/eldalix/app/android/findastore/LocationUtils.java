/*
 * Static helpers for the store finder that work on map coordinates and distances. frameLocations
 * and distanceBetween turn points into a bounding box or a distance in meters, and
 * getDistanceTextInMeters formats such a distance in miles or kilometers depending on the locale
 * country. locationServicesAreOn checks the permission on runtime-permission platforms and the
 * enabled providers otherwise.
 */
package com.eldalix.app.android.findastore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.utils.PermissionUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.raizlabs.android.coreutils.collections.ListUtils;

import java.util.List;

public class LocationUtils {

    /**
     * Requires at least one location because the bounds start from the first one, so an empty
     * array throws. Example: (1, 5) and (3, 2) give southwest (1, 2) and northeast (3, 5).
     */
    public static LatLngBounds frameLocations(LatLng... locations) {

        double maxLatitude = locations[0].latitude;
        double minLatitude = locations[0].latitude;
        double maxLongitude = locations[0].longitude;
        double minLongitude = locations[0].longitude;

        for (int i = 1; i < locations.length; i++) {
            LatLng loc = locations[i];


            maxLatitude = Math.max(maxLatitude, loc.latitude);
            minLatitude = Math.min(minLatitude, loc.latitude);

            maxLongitude = Math.max(maxLongitude, loc.longitude);
            minLongitude = Math.min(minLongitude, loc.longitude);
        }

        return new LatLngBounds(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude,
                maxLongitude));

    }

    public static float distanceBetween(LatLng location1, LatLng location2) {
        return distanceBetween(location1, location2, new float[1]);
    }

    /**
     * Location.distanceBetween writes the distance in meters to results[0], so results needs a
     * length of at least one; the two-argument overload allocates such an array.
     */
    public static float distanceBetween(LatLng location1, LatLng location2, float[] results) {

        Location.distanceBetween(location1.latitude, location1.longitude, location2.latitude,
                location2.longitude, results);

        return results[0];
    }

    /**
     * Mirrors target through the given point. Example: target (10, 20) across (8, 15) gives deltas
     * (2, 5) and a result of (6, 10).
     */
    public static LatLng reflect(LatLng target, Location reflectAcross) {
        double latDelta = target.latitude - reflectAcross.getLatitude();
        double lngDelta = target.longitude - reflectAcross.getLongitude();

        return new LatLng(reflectAcross.getLatitude() - latDelta, reflectAcross.getLongitude() - lngDelta);
    }

    public static LatLng latLongFromLocation(Location location) {
        if (location == null) {
            return null;
        } else {
            return new LatLng(location.getLatitude(), location.getLongitude());

        }
    }

    @SuppressLint("DefaultLocale")
    public static boolean getUserPrefersMiles() {
        return (LocaleManager.get().getUserLocale().getCountry().toLowerCase()
                .equals("us"));
    }

    public static double milesFromMeters(double meters) {
        return meters * 0.000621371;
    }

    public static double metersFromMiles(double miles) {
        return miles * 1609.34;
    }

    public static double kilometersFromMeters(double meters) {
        return meters / 1000.0;
    }

    /**
     * Takes a distance in meters. Example: 2500 passes 2.5 to KilometersFormat, or about 1.55 to
     * MilesFormat when miles are preferred.
     */
    public static String getDistanceTextInMeters(double distance) {
        int resID;
        double distanceInValue;
        if (getUserPrefersMiles()) {
            resID = R.string.MilesFormat;
            distanceInValue = milesFromMeters(distance);

        } else {
            resID = R.string.KilometersFormat;
            distanceInValue = kilometersFromMeters(distance);
        }
        return CostcoApplication.getInstance().getResources().getString(resID, distanceInValue);
    }

    public static boolean locationServicesAreOn() {

        Context context = CostcoApplication.getInstance().getApplicationContext();

        if (PermissionUtils.USES_RUNTIME_PERMISSIONS_MODEL) {
            return PermissionUtils.isLocationGranted(context);

        } else {
            LocationManager manager = (LocationManager) CostcoApplication.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers. The passive provider is removed
            // because it only relays fixes that other providers produce, so a list holding just
            // that provider gives false.
            List<String> activeProviders = manager.getProviders(true);
            if (!ListUtils.isEmpty(activeProviders)) {
                activeProviders.remove(LocationManager.PASSIVE_PROVIDER);
            }
            return !ListUtils.isEmpty(activeProviders);
        }
    }
}
