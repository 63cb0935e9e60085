package com.eldalix.app.android.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.utils.PermissionUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;

/**
 * The shopping-list reminder near the home warehouse: a proximity alert of the configured radius
 * around the home warehouse; entering it shows, at most once a day, a notification that opens the
 * shopping list.
 */
public class GeofenceManager {

    private static final GeofenceManager INSTANCE = new GeofenceManager();

    /** The proximity alert's broadcast, received by GeofenceReceiver. */
    static final String ACTION_NEAR_HOME_WAREHOUSE = "com.eldalix.app.android.geofence.NEAR_HOME_WAREHOUSE";

    public static GeofenceManager getSharedInstance() {
        return INSTANCE;
    }

    private GeofenceManager() {
    }

    /**
     * Sets the alert around the current home warehouse with the radius for the user's locale, or
     * removes it when there is no home warehouse, the user turned the reminder off or location is
     * not allowed.
     */
    public void updateGeofences() {
        Context context = CostcoApplication.getInstance();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        PendingIntent alert = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_NEAR_HOME_WAREHOUSE).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0));
        manager.removeProximityAlert(alert);
        Warehouse home = WarehouseManager.getSharedInstance().getHomeWarehouse();
        if (home != null && GeneralPreferences.getInstance().receiveHomeWarehouseNotifications()
                && PermissionUtils.isLocationGranted(context)) {
            int radius = GeneralPreferences.getInstance().shoppingListGeofenceRadius(LocaleManager.get().getUserLocale());
            try {
                manager.addProximityAlert(home.getLocation().latitude, home.getLocation().longitude, radius, -1, alert);
            } catch (SecurityException e) {
                // Location was withdrawn meanwhile: no alert.
            }
        }
    }
}
