/*
 * Requests map-pin data for up to 10000 warehouses in one call and parses the result into
 * Warehouse objects, asking the service for only coordinates, id and name. A location, when given,
 * is added to the query, and filters are appended as region and then service arguments. Unlike
 * LocatorGeographic, it doesn't write individual warehouses into the cache.
 */
package com.eldalix.app.android.webservices.requests;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.eldalix.app.android.findastore.map.filter.MapFilter;
import com.eldalix.app.android.utils.MathUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.parser.ParserHolder;

import java.util.ArrayList;
import java.util.List;

public class LocatorPins extends LocatorBase<List<Warehouse>> {

    /**
     * Without a location this gives "<base>.json?compressL10n=true&limit=10000&fields=<partial
     * fields>&<key>" followed by any filters. Region comes before service here, the reverse of
     * LocatorGeographic; each argument starts with "&", so the order doesn't change their meaning.
     */
    public static String deriveUrl(@Nullable LatLng location, @Nullable List<MapFilter> activeFilters) {
        String url = getBaseURL();
        url += Keys.FORMAT;
        url += "?";
        url += Keys.COMPRESS;
        url += "&";
        url += Keys.LIMIT + "=" + LocatorBase.Values.MAX_WHS_LIMIT;
        url += "&";
        url += Keys.FIELDS + "=" + LocatorBase.Values.PARTIAL_PAYLOAD_FIELDS;

        // A null location leaves latitude and longitude out entirely.
        if (location != null) {
            url += "&";
            url += Keys.LATITUDE + "=" + MathUtils.round(location.latitude, COORDINATE_DECIMALS);
            url += "&";
            url += Keys.LONGITUDE + "=" + MathUtils.round(location.longitude, COORDINATE_DECIMALS);
        }

        url += "&";
        url += getKeyArgument();
        url += getRegionUrlArgument(activeFilters);
        url += getServiceUrlArgument(activeFilters);

        return url;
    }

    public LocatorPins(@Nullable LatLng location, @Nullable List<MapFilter> activeFilters, Listener<List<Warehouse>> listener, ErrorListener errorListener) {
        super(deriveUrl(location, activeFilters), listener, errorListener);
    }

    @Override
    List<Warehouse> parseResponseData(NetworkResponse response) {
        JSONObject warehouseObject = (JSONObject) JSON.parse(response.data);
        JSONArray jArray = warehouseObject.getJSONArray("warehouses");
        List<Warehouse> warehouseList = new ArrayList<>();

        for (int i = 0; i < jArray.size(); i++) {
            // Each Warehouse holds only what the response carries, which the fields argument
            // limits to PARTIAL_PAYLOAD_FIELDS.
            Warehouse warehouse = ParserHolder.parse(Warehouse.class, jArray.getJSONObject(i));
            warehouseList.add(warehouse);
        }

        return warehouseList;
    }
}
