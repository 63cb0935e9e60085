package com.eldalix.app.android.warehouses;

import android.content.Context;

import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.webservices.VolleyManager;
import com.raizlabs.android.coreutils.events.Event;
import com.raizlabs.android.coreutils.functions.Delegate;

import java.util.HashMap;

public class WarehouseManager {

    static final String TAG = WarehouseManager.class.getSimpleName();

    /**
     * Created eagerly as the single instance shared across the app.
     */
    private static final WarehouseManager INSTANCE = new WarehouseManager();

    private Event<Warehouse> mHomeWarehouseSetEvent = new Event<>();
    private Event<Void> mWarehouseSaveEvent = new Event<>();

    /**
     * Cache for getHomeWarehouse; null means it must be reloaded from preferences.
     */
    private Warehouse mHomeWarehouseInMemory;

    public static WarehouseManager getSharedInstance() {
        return INSTANCE;
    }

    private WarehouseManager() {
        // Singleton
    }

    /**
     * Obtain the home warehouse. Use this rather than {@link GeneralPreferences#getStoredHomeWarehouse()}
     * to reuse the warehouse cached in memory.
     *
     * @return Home warehouse, or null if no home warehouse is set or the stored one does not match the saved number.
     */
    public Warehouse getHomeWarehouse() {
        Warehouse homeWarehouse = null;
        if (mHomeWarehouseInMemory != null) {
            homeWarehouse = mHomeWarehouseInMemory;
        } else {
            int homeWarehouseNumber = GeneralPreferences.getInstance().getHomeWarehouseNumber();
            // -1 is the stored value for no home warehouse.
            if (homeWarehouseNumber != -1) {
                Warehouse savedWarehouse = GeneralPreferences.getInstance().getStoredHomeWarehouse();
                // A stored warehouse whose number differs from the saved number is ignored and not
                // cached.
                if (savedWarehouse != null && savedWarehouse.getNumber() == homeWarehouseNumber) {
                    homeWarehouse = savedWarehouse;
                    mHomeWarehouseInMemory = homeWarehouse;
                }
            }
        }

        return homeWarehouse;
    }

    /**
     * Sends a request to Locator to obtain a fresh copy of the user's selected home warehouse.
     */
    public void refreshHomeWarehouseFromServer() {
        int homewarehouseNumber = GeneralPreferences.getInstance().getHomeWarehouseNumber();
        if (homewarehouseNumber != -1) {
            // No listeners are passed, so the response is not handled here.
            VolleyManager.getSharedInstance().callLocatorSingle(homewarehouseNumber, null, null);
        }
    }

    public void invalidateHomeWarehouseInMemory() {
        // Cleared first so the next getHomeWarehouse reloads from preferences.
        mHomeWarehouseInMemory = null;
        refreshHomeWarehouseFromServer();
    }

    /**
     * This method will save the warehouse number and set the warehouse in memory. It will also notify listeners that
     * the home warehouse has been set.
     */
    public void setHomeWarehouse(Warehouse warehouse) {
        if (warehouse != null) {
            HashMap<String, Object> data = AnalyticsManager.getInstance().param("warehousenum", Integer.toString(warehouse.getNumber()));
            AnalyticsManager.getInstance().trackCustomAction("mywarehouseset", data);

            // The number is saved before the refresh, which reads it back from preferences.
            GeneralPreferences.getInstance().setHomeWarehouseNumber(warehouse.getNumber());
            refreshHomeWarehouseFromServer();

            mHomeWarehouseInMemory = warehouse;
        }
        // Raised even for null. A null argument leaves the stored number and the cache untouched.
        mHomeWarehouseSetEvent.raiseEvent(warehouse);
    }

    public void clearHomeWarehouse() {
        // -1 marks no home warehouse; listeners receive null.
        GeneralPreferences.getInstance().setHomeWarehouseNumber(-1);
        mHomeWarehouseInMemory = null;
        mHomeWarehouseSetEvent.raiseEvent(null);
    }

    public void addHomeWarehouseEventListener(Delegate<Warehouse> delegate) {
        mHomeWarehouseSetEvent.addListener(delegate);
    }

    public void removeHomeWarehouseEventListener(Delegate<Warehouse> delegate) {
        mHomeWarehouseSetEvent.removeListener(delegate);
    }

    public void addWarehouseSaveEventListener(Delegate<Void> delegate) {
        this.mWarehouseSaveEvent.addListener(delegate);
    }

    public void removeWarehouseSaveEventListener(Delegate<Void> delegate) {
        this.mWarehouseSaveEvent.removeListener(delegate);
    }

    /**
     * Query Locator to determine if we need to relocate or not
     */
    public void showRelocationPromptIfNecessary(Context context) {
        Warehouse warehouse = this.getHomeWarehouse();
        if (warehouse != null) {
            int number = warehouse.getNumber();
            // A successful lookup needs no action; only a relocation error leads to the prompt.
            VolleyManager.getSharedInstance().callLocatorSingle(number, new EmptyWarehouseListener(this), new RelocationErrorListener(this, context));
        }
    }

}
