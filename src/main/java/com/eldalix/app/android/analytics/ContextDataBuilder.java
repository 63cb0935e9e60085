/*
 * Builds the key-value map attached to each analytics event. The constructor seeds the fields
 * every call carries. addParam then chains further entries, each replacing any earlier value under
 * the same key.
 */
package com.eldalix.app.android.analytics;

import android.text.TextUtils;

import com.eldalix.app.android.analytics.AnalyticsConstants.ContextDataKeys;
import com.eldalix.app.android.findastore.LocationUtils;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ContextDataBuilder {

    private HashMap<String, Object> mContextData;

    public ContextDataBuilder(String action) {
        mContextData = new HashMap<String, Object>();
        if (action != null) {
            addParam(ContextDataKeys.ACTION, action);
        }

        // All analytics calls use these params
        String language = LocaleManager.get().getActualLocale().getLanguage();
        // An empty language falls back to en, the language code of Locale.ENGLISH.
        addParam(ContextDataKeys.LANG, TextUtils.isEmpty(language) ?
                Locale.ENGLISH.getLanguage() : language);

        Warehouse warehouse = WarehouseManager.getSharedInstance().getHomeWarehouse();
        if (warehouse != null) {
            // The warehouse number is sent as a decimal string, e.g. 123 becomes "123"; with no
            // home warehouse the not set marker is sent instead.
            addParam(ContextDataKeys.MY_WAREHOUSE, Integer.toString(warehouse.getNumber()));
        } else {
            addParam(ContextDataKeys.MY_WAREHOUSE, AnalyticsConstants.MY_WAREHOUSE_NOT_SET);
        }

        addParam(ContextDataKeys.NOTIFICATIONS, AnalyticsConstants.YES); //todo: determine if notifications are ON or OFF
        addParam(ContextDataKeys.LOCATION_SERVICES, LocationUtils.locationServicesAreOn() ? AnalyticsConstants.YES : AnalyticsConstants.NO);
        String region = "ca".equals("ca") ? "ca" : "us";
        addParam(ContextDataKeys.REGION, region);
    }

    /**
     * Returns the builder's own map, not a copy, so later puts by addParam or AnalyticsManager
     * change this same map.
     */
    public Map<String, Object> getContextData() {
        return mContextData;
    }

    public ContextDataBuilder addParam(String key, Object value) {
        mContextData.put(key, value);
        return this;
    }

    /**
     * Skips null values, leaving the key absent or its earlier value in place, whereas addParam
     * would store null.
     */
    public ContextDataBuilder addParamIfNotNull(String key, Object value) {
        if (value != null) {
            addParam(key, value);
        }
        return this;
    }
}
