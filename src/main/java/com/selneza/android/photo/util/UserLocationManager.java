package com.selneza.android.photo.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

/**
 * Subclasses get results through the abstract callbacks. One listener instance serves every
 * provider, and it removes itself on the first fix, so each findUser call reports at most one
 * location through it.
 */
public abstract class UserLocationManager
{
    /**
     * 700000 ms is about 11.7 minutes (700000 / 60000). An older cached fix is ignored and fresh
     * updates are requested instead.
     */
    private static final long RECENT_LOCATION_TIME = 700000L; // how old a last known location may be, in milliseconds
    private static final long MIN_UPDATE_TIME_MILLISECS = 500; // the minimum time interval for notification, in milliseconds
    private static final float MIN_UPDATE_DISTANCE_METERS = 500; // the minimum distance interval for notifications, in meters

    final LocationManager lm;

    public UserLocationManager(Context context)
    {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Called when the user has been located.
     */
    protected abstract void onUserLocated(Location location);

    /**
     * Called when the user could not be located
     */
    protected abstract void onUserNotLocated();

    /**
     * Called when the user enables their location services
     */
    protected abstract void onLocationServicesEnabled();

    /**
     * Either sets the user's location from a valid previous location or registers a location listener with the location service to
     * eventually find their location. When a location is found, the onUserLocated or corresponding callback is called.
     */
    public void findUser()
    {
        // A cached fix is only considered when both the network and GPS providers are enabled.
        // Otherwise listeners are registered even if a recent fix exists.
        Location userLocation = getLastKnownLocationIfConnected();
        if (userLocation != null)
        {
            onUserLocated(userLocation);
        } else
        {
            registerListeners();
        }
    }

    // if both the network and the gps providers are enabled
    public boolean locationServicesEnabled()
    {
        boolean locationServicesEnabled = false;
        try
        {
            // Exceptions from either provider check are swallowed and read as disabled.
            // gpsEnabled() called on its own does not catch them.
            locationServicesEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && gpsEnabled();
        } catch (Exception ignored)
        {
        }

        return locationServicesEnabled;
    }

    // if the gps provider is enabled
    public boolean gpsEnabled()
    {
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns the last known location if location services are enabled, null otherwise
     */
    private Location getLastKnownLocationIfConnected()
    {
        if (!locationServicesEnabled())
        {
            return null;
        }

        return getLastKnownLocation();
    }

    /**
     * LocationManager saves the last known locations of each provider
     * @return the recent gps location, else the recent network location. Null if no recent location is found
     */
    private Location getLastKnownLocation()
    {
        Location userLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS is preferred whenever its fix is recent, even if the network fix is newer.
        boolean validLocation = userLocation != null && isValidLocation(userLocation);

        if (!validLocation)
        {
            userLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            validLocation = userLocation != null && isValidLocation(userLocation);
            userLocation = validLocation ? userLocation : null;
        }

        return userLocation;
    }

    /**
     * @return true if the given location was recorded recently
     */
    private boolean isValidLocation(Location location)
    {
        // The age is wall-clock time minus fix time. A fix stamped in the future gives a negative
        // age and counts as recent.
        return System.currentTimeMillis() - location.getTime() < RECENT_LOCATION_TIME;
    }

    /**
     * Registers an asynchronous location listener to eventually get the user's location (should be unregistered when a location is found or changes are no longer needed)
     */
    private void registerListeners()
    {
        // This registers on every provider the manager lists, enabled or not. This overload
        // delivers on the calling thread's Looper, so it needs a thread that has one.
        for (String provider : lm.getAllProviders())
        {
            lm.requestLocationUpdates(provider, MIN_UPDATE_TIME_MILLISECS, MIN_UPDATE_DISTANCE_METERS, listener);
        }
    }

    public void cancelLocationUpdates()
    {
        lm.removeUpdates(listener);
    }

    private LocationListener listener = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            // Removing before notifying makes the first fix from any provider stop updates from
            // all of them.
            lm.removeUpdates(this);
            onUserLocated(location); // Notify any listeners due to a location update
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            // Only AVAILABLE is reported. OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE are ignored.
            if (status == LocationProvider.AVAILABLE)
            {
                onLocationServicesEnabled();
            }
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            onLocationServicesEnabled();
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            // Any single provider being disabled reports failure, even though the listener stays
            // registered on the others.
            onUserNotLocated();
        }
    };
}
