/*
 * Requests the warehouses nearest a point and parses them into Warehouse objects. Besides
 * returning the list, it writes each parsed warehouse's JSON into the shared Volley cache under
 * that warehouse's LocatorSingle URL. A later single-warehouse lookup for that number can then be
 * answered from the cache within the 24-hour window.
 */
package com.eldalix.app.android.webservices.requests;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.eldalix.app.android.findastore.map.filter.MapFilter;
import com.eldalix.app.android.utils.MathUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.webservices.VolleyManager;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.parser.ParserHolder;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class LocatorGeographic extends LocatorBase<List<Warehouse>> {

    /**
     * Builds "<base>.json?latitude=..&longitude=..&compressL10n=true&limit=20&<key>", followed by
     * any service and then region filter arguments. location must not be null;
     * callLocatorGeographic checks this before constructing.
     */
    public static String deriveUrl(LatLng location, @Nullable List<MapFilter> activeFilters) {
        String url = getBaseURL();
        url += Keys.FORMAT;
        url += "?";
        url += Keys.LATITUDE + "=" + MathUtils.round(location.latitude, COORDINATE_DECIMALS);
        url += "&";
        url += Keys.LONGITUDE + "=" + MathUtils.round(location.longitude, COORDINATE_DECIMALS);
        url += "&";
        url += Keys.COMPRESS;
        url += "&";
        url += Keys.LIMIT + "=" + LIMIT_WAREHOUSE_NUMBER;
        url += "&";
        url += getKeyArgument();
        url += getServiceUrlArgument(activeFilters);
        url += getRegionUrlArgument(activeFilters);

        return url;
    }

    /**
     * Read each time deriveUrl runs, so changing it affects only requests built afterwards.
     */
    public static int LIMIT_WAREHOUSE_NUMBER = 20;

    public LocatorGeographic(LatLng location, @Nullable List<MapFilter> activeFilters, Listener<List<Warehouse>> listener, ErrorListener errorListener) {
        super(deriveUrl(location, activeFilters), listener, errorListener);
    }

    @Override
    List<Warehouse> parseResponseData(NetworkResponse response) {
        // Parse the response data.
        JSONObject warehouseObject = (JSONObject) JSON.parse(response.data);
        JSONArray jArray = warehouseObject.getJSONArray("warehouses");
        List<Warehouse> warehouseList = new ArrayList<>();

        // Iterate through the list of warehouses and add them to our list.
        for (int i = 0; i < jArray.size(); i++) {
            Warehouse warehouse = ParserHolder.parse(Warehouse.class, jArray.getJSONObject(i));
            warehouseList.add(warehouse);

            // Cache each warehouse for future use.
            Cache.Entry entry = createCacheEntry(response);
            String singleWhsUrl = LocatorSingle.deriveUrl(warehouse.getNumber());
            entry.data = ("{\"warehouse\":" + jArray.getString(i) + "}").getBytes(Charset.forName("UTF-8"));
            VolleyManager.getSharedInstance().getRequestQueue().getCache().put(singleWhsUrl, entry);
        }

        return warehouseList;
    }

}
