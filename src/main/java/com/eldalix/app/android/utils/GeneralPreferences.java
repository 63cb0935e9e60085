/*
 * Singleton wrapper over the "GeneralPreferences" store: each typed getter or setter reads or
 * writes one key and returns a fixed default when the key is unset. The home warehouse is kept
 * twice, as a number whose change raises an event carrying the new number, and as a raw JSON
 * string that is parsed into a Warehouse on read. Two counters, one for offers and one for
 * shopping list opens, start at 1, grow only while a home warehouse is set, and gate one-time
 * notification prompts at exactly 3. The geofence radius is stored per locale with a fallback, and
 * a changed radius makes GeofenceManager update its geofences. It also keeps app version control
 * values, a once-per-day gate for the shopping list notification, and some saved strings.
 */
package com.eldalix.app.android.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.eldalix.app.android.config.AppOptionsProvider;
import com.eldalix.app.android.findastore.LocationUtils;
import com.eldalix.app.android.geofence.GeofenceManager;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.raizlabs.BasePreferencesManager;
import com.raizlabs.android.coreutils.events.Event;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.parser.ParserHolder;

import java.util.Calendar;
import java.util.Locale;

/**
 * Convenience class for interacting with the SharedPreferences used by the app.
 */
public class GeneralPreferences extends BasePreferencesManager {

    /**
     * An invalid warehouse number, for comparison/defaults
     */
    public static final int INVALID_WAREHOUSE_NUMBER = -1;
    public static final String PREFS_NAME = "GeneralPreferences";
    public static final String KEY_HOME_WAREHOUSE = "HomeWarehouse";
    public static final String KEY_SEEN_UPDATE_MESSAGE = "SeenUpdateMessage";
    public static final String KEY_SEEN_WAREHOUSE_DIFFERENT_REGION = "SeenDifferentWarehouseRegionDialog";

    private static final String KEY_HOME_WAREHOUSE_JSON = "HOME_WAREHOUSE_JSON";

    private static final String KEY_APP_START_COUNT = "KEY_APP_START_COUNT";
    private static final String KEY_SHOPPING_LIST_OPEN_COUNT = "KEY_SHOPPING_LIST_OPEN_COUNT";

    private static final String KEY_APP_CONTROL_MIN_APPVERSION = "KEY_APP_CONTROL_MIN_APPVERSION";
    private static final String KEY_APP_CONTROL_LATESTVERSION = "KEY_APP_CONTROL_LATESTVERSION";
    private static final String KEY_IS_FIRST_LAUNCH = "KEY_IS_FIRST_LAUNCH";
    /**
     * Counters default to 1, so this trigger is reached after two qualifying increments.
     */
    public static final int APP_START_COUNT_OFFERS_TRIGGER = 3;
    public static final int SHOPPING_LIST_OPEN_COUNT_TRIGGER = 3;
    private static final String KEY_OFFER_START_NOTIFICATION = "KEY_OFFER_START_NOTIFICATION";
    private static final String KEY_OFFER_END_NOTIFICATION = "KEY_OFFER_END_NOTIFICATION";
    private static final String KEY_HOME_WAREHOUSE_NOTIFICATION = "KEY_HOME_WAREHOUSE_NOTIFICATION";

    private static final String KEY_SHOPPING_LIST_NOTIF_DAY = "KEY_SHOPPING_LIST_NOTIF_DAY";
    private static final String KEY_SHOPPING_LIST_GEOFENCE_RADIUS = "KEY_SHOPPING_LIST_GEOFENCE_RADIUS";
    private static final String KEY_WAREHOUSE_LOCATOR_LAST_MODIFIED = "KEY_WAREHOUSE_LOCATOR_LAST_MODIFIED";

    private static final String KEY_PROVINCE_COOKIE = "KEY_PROVINCE_COOKIE";
    private static final String KEY_LANGUAGE_COOKIE = "KEY_LANGUAGE_COOKEE";

    private static final String KEY_HAS_REQUESTED_LOCATION_PERMISSION = "KEY_HAS_REQUESTED_LOCATION_PERMISSION";
    private static final String TAG = GeneralPreferences.class.getSimpleName();
    /**
     * Created eagerly, and the constructor is private, so every caller shares this one instance
     * and its event.
     */
    private static final GeneralPreferences INSTANCE = new GeneralPreferences();
    /**
     * Only setHomeWarehouseNumber raises this, and only when the stored number actually changes;
     * listeners receive the new number.
     */
    private Event<Integer> mHomeWarehouseChangedEvent = new Event<>();

    public static GeneralPreferences getInstance() {
        return INSTANCE;
    }

    private GeneralPreferences() {
        // prevent instantiation
    }

    public Event<Integer> getHomeWarehouseChangedEvent() {
        return mHomeWarehouseChangedEvent;
    }

    @Override
    protected String getPreferencesName() {
        return PREFS_NAME;
    }

    public void setMinReqVersion(int mMinReqVersion) {
        edit().putInt(KEY_APP_CONTROL_MIN_APPVERSION, mMinReqVersion).apply();
    }

    public int getMinReqVersion() {
        // Defaults to 0 when never saved. VersionUtils.shouldForceUpdate compares this with the
        // latest version when the required date has not yet passed.
        return this.getSharedPreferences().getInt(KEY_APP_CONTROL_MIN_APPVERSION, 0);
    }

    public void setPreviousLatestVersion(int mLatestVersion) {
        edit().putInt(KEY_APP_CONTROL_LATESTVERSION, mLatestVersion).apply();
    }

    public int getPreviousLatestVersion() {
        return this.getSharedPreferences().getInt(KEY_APP_CONTROL_LATESTVERSION, 0);
    }

    public Boolean hasSeenOptionalUpdateMessage() {
        return this.getSharedPreferences().getBoolean(KEY_SEEN_UPDATE_MESSAGE, false);
    }

    public void setHasSeenOptionalUpdateMessage(boolean seen) {
        edit().putBoolean(KEY_SEEN_UPDATE_MESSAGE, seen).apply();
    }

    public boolean isFirstLaunch() {
        // Reports true until setFirstLaunch(false) has been stored.
        return this.getSharedPreferences().getBoolean(KEY_IS_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean isFirstLaunch) {
        edit().putBoolean(KEY_IS_FIRST_LAUNCH, isFirstLaunch).apply();
    }

    public int getHomeWarehouseNumber() {
        // Returns INVALID_WAREHOUSE_NUMBER (-1) while no home warehouse has been chosen.
        return this.getSharedPreferences().getInt(KEY_HOME_WAREHOUSE, INVALID_WAREHOUSE_NUMBER);
    }

    public void setHomeWarehouseNumber(final int warehouseNumber) {
        // Choosing the warehouse that is already stored neither writes nor notifies listeners.
        if (getHomeWarehouseNumber() != warehouseNumber) {
            edit().putInt(KEY_HOME_WAREHOUSE, warehouseNumber).apply();
            // The event is raised after the write, so a listener that calls getHomeWarehouseNumber
            // sees the new value.
            mHomeWarehouseChangedEvent.raiseEvent(warehouseNumber);
        }
    }

    public void setStoredHomeWarehouse(String warehouseJSON) {
        // The string is stored exactly as given and is not checked here; it is parsed only in
        // getStoredHomeWarehouse.
        edit().putString(KEY_HOME_WAREHOUSE_JSON, warehouseJSON).apply();
    }

    public Warehouse getStoredHomeWarehouse() {
        Warehouse warehouse;
        String warehouseJSON = getSharedPreferences().getString(KEY_HOME_WAREHOUSE_JSON, "");
        try {
            // Parsed with fastjson. Malformed text throws JSONException, which is logged below,
            // and the method then returns null.
            JSONObject warehouseObj = (JSONObject) JSON.parse(warehouseJSON);
            warehouse = ParserHolder.parse(Warehouse.class, warehouseObj);
        } catch (JSONException e) {
            Logger.e(TAG, "Failed to parse home warehouse! " + e.toString());
            warehouse = null;
        }
        return warehouse;
    }

    public boolean storedHomeWarehouseObjectIsMissing() {
        // Example: number 123 is stored but no JSON was ever saved, so this is true. With no
        // number (-1) it is false whether or not JSON exists.
        return (getHomeWarehouseNumber() != INVALID_WAREHOUSE_NUMBER && !getSharedPreferences().contains(KEY_HOME_WAREHOUSE_JSON));
    }

    public void setHasSeenWarehouseInDifferentRegionDialog(boolean seen) {
        // Uses commit(), which writes to disk synchronously, where the other setters use apply().
        edit().putBoolean(KEY_SEEN_WAREHOUSE_DIFFERENT_REGION, seen).commit();
    }

    public boolean hasSeenWarehouseInDifferentRegionDialog() {
        return this.getSharedPreferences().getBoolean(KEY_SEEN_WAREHOUSE_DIFFERENT_REGION, false);
    }

    public boolean receiveOfferBookStartNotifications() {
        return this.getSharedPreferences().getBoolean(KEY_OFFER_START_NOTIFICATION, false);
    }

    public void setReceiveOfferBookStartNotifications(boolean enabled) {
        edit().putBoolean(KEY_OFFER_START_NOTIFICATION, enabled).apply();
    }

    public boolean receiveOfferBookEndNotifications() {
        return this.getSharedPreferences().getBoolean(KEY_OFFER_END_NOTIFICATION, false);
    }

    public void setReceiveOfferBookEndNotifications(boolean enabled) {
        edit().putBoolean(KEY_OFFER_END_NOTIFICATION, enabled).apply();
    }


    public boolean receiveHomeWarehouseNotifications() {
        return this.getSharedPreferences().getBoolean(KEY_HOME_WAREHOUSE_NOTIFICATION, false);
    }

    public void setReceiveHomeWarehouseNotifications(boolean enabled) {
        edit().putBoolean(KEY_HOME_WAREHOUSE_NOTIFICATION, enabled).apply();
    }

    public int shoppingListGeofenceRadius(Locale locale) {
        // The radius saved for this exact locale takes precedence. The 500 default is not reached
        // here because the key is known to exist.
        if (this.getSharedPreferences().contains(getShoppingListGeofenceRadiusKey(locale))) {
            return this.getSharedPreferences().getInt(getShoppingListGeofenceRadiusKey(locale), 500);
        }

        // For migration. Return the old saved radius for the current locale. Default to the new default value
        // if none was previously set
        return this.getSharedPreferences().getInt(getShoppingListGeofenceRadiusKey(LocaleManager.get().getActualLocale()), 500);
    }


    public void setShoppingListGeofenceRadius(int radius, Locale locale) {
        // The previous value is read through the same fallback. So setting 500 on a locale with
        // nothing saved stores the key but triggers no geofence update.
        int previousRadius = shoppingListGeofenceRadius(locale);

        edit().putInt(getShoppingListGeofenceRadiusKey(locale), radius).apply();

        if (previousRadius != radius) {
            // If the radius was changed
            GeofenceManager.getSharedInstance().updateGeofences();
        }
    }

    private String getShoppingListGeofenceRadiusKey(Locale locale) {
        // Example: Locale.CANADA_FRENCH gives "KEY_SHOPPING_LIST_GEOFENCE_RADIUSfr_CA".
        return KEY_SHOPPING_LIST_GEOFENCE_RADIUS + locale.toString();
    }

    public int offersCountWithHomeWarehouse() {
        // Starts at 1 when never incremented.
        return this.getSharedPreferences().getInt(KEY_APP_START_COUNT, 1);
    }

    public void updateCountForOffersOpenWithHomeWarehouse() {
        // The count grows only while it is at most 3 and a home warehouse exists: 1→2→3→4, after
        // which it stays at 4. The prompt condition below therefore matches during a single stage
        // only.
        if (offersCountWithHomeWarehouse() <= APP_START_COUNT_OFFERS_TRIGGER && WarehouseManager.getSharedInstance().getHomeWarehouse() != null) {
            GeneralPreferences.getInstance().edit().putInt(KEY_APP_START_COUNT, offersCountWithHomeWarehouse() + 1).apply();
        }
    }

    public boolean shouldShowOffersNotificationRequest() {

        // The provider option shows the prompt regardless of the count. Otherwise the count must
        // be exactly 3 and both offer notification types must still be off.
        return AppOptionsProvider.getProvider().alwaysShowOffersPrettyPlease() || (offersCountWithHomeWarehouse() == APP_START_COUNT_OFFERS_TRIGGER &&
                !GeneralPreferences.getInstance().receiveOfferBookStartNotifications() &&
                !GeneralPreferences.getInstance().receiveOfferBookEndNotifications());
    }

    public int shoppingListOpenCountWithHomeWarehouse() {
        return this.getSharedPreferences().getInt(KEY_SHOPPING_LIST_OPEN_COUNT, 1);
    }

    public void updateCountForShoppingListOpenWithHomeWarehouse() {
        // Same capped 1→4 progression as the offers counter, but location services must also be on
        // for the count to advance.
        if (shoppingListOpenCountWithHomeWarehouse() <= SHOPPING_LIST_OPEN_COUNT_TRIGGER &&
                WarehouseManager.getSharedInstance().getHomeWarehouse() != null &&
                LocationUtils.locationServicesAreOn()) {
            GeneralPreferences.getInstance().edit().putInt(KEY_SHOPPING_LIST_OPEN_COUNT, shoppingListOpenCountWithHomeWarehouse() + 1).apply();
        }
    }


    public boolean shouldShowHomeWarehouseNotificationRequest() {
        // True only while the count sits at 3, home warehouse notifications are off, and location
        // services are on.
        return (shoppingListOpenCountWithHomeWarehouse() == SHOPPING_LIST_OPEN_COUNT_TRIGGER &&
                !GeneralPreferences.getInstance().receiveHomeWarehouseNotifications() &&
                LocationUtils.locationServicesAreOn());
    }

    public boolean canShowShoppingListNotification() {
        Calendar today = Calendar.getInstance();

        // Day of year runs from 1 to 366, so the default 0 never matches and the notification is
        // allowed when no date was ever saved. Example: saved 45 and today is 45, so it returns
        // false.
        int lastDate = this.getSharedPreferences().getInt(KEY_SHOPPING_LIST_NOTIF_DAY, 0);

        return lastDate != today.get(Calendar.DAY_OF_YEAR);
    }

    public void setShoppingListLastShowDate(Calendar today) {
        // Stores only the day of year of the given Calendar, which canShowShoppingListNotification
        // compares against today.
        edit().putInt(KEY_SHOPPING_LIST_NOTIF_DAY, today.get(Calendar.DAY_OF_YEAR)).apply();
    }

    public void setWarehouseLocatorLastModified(String lastModified) {
        edit().putString(KEY_WAREHOUSE_LOCATOR_LAST_MODIFIED, lastModified).apply();
    }

    public String getWarehouseLocatorLastModified() {
        // Returns null until a value has been saved; the same holds for the two strings below.
        return this.getSharedPreferences().getString(KEY_WAREHOUSE_LOCATOR_LAST_MODIFIED, null);
    }

    public void setHasRequestedLocationPermission(boolean hasRequested) {
        edit().putBoolean(KEY_HAS_REQUESTED_LOCATION_PERMISSION, hasRequested).apply();
    }

    public boolean getHasRequestedLocationPermission() {
        return this.getSharedPreferences().getBoolean(KEY_HAS_REQUESTED_LOCATION_PERMISSION, false);
    }

    public void setProvinceCookie(String provinceCookie){
        edit().putString(KEY_PROVINCE_COOKIE, provinceCookie).apply();
    }

    public String getProvinceCookie(){
        return this.getSharedPreferences().getString(KEY_PROVINCE_COOKIE, null);
    }

    public void setLanguageCookie(String languageCookie){
        edit().putString(KEY_LANGUAGE_COOKIE, languageCookie).apply();
    }

    public String getLanguageCookie(){
        return this.getSharedPreferences().getString(KEY_LANGUAGE_COOKIE, null);
    }

}
