/*
 * Fetches one warehouse record by id: the constructor hands the URL from deriveUrl to LocatorBase,
 * and parseResponseData turns the response body into a Warehouse, also saving the raw JSON when it
 * is the home warehouse.
 */
package com.eldalix.app.android.webservices.requests;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.warehouses.Warehouse;
import com.raizlabs.android.parser.ParserHolder;

public class LocatorSingle extends LocatorBase<Warehouse> {
    /**
     * Example: id 42 gives the base URL + "/42.json?compressL10n=true&" followed by whatever
     * getKeyArgument returns.
     */
    public static String deriveUrl(int warehouseId) {
        String url = getBaseURL() + "/";
        url += Integer.toString(warehouseId);
        url += ".json";
        url += "?";
        url += "compressL10n=true";
        url += "&";
        url += getKeyArgument();

        return url;
    }

    public LocatorSingle(int warehouseId, Response.Listener<Warehouse> listener, Response.ErrorListener errorListener) {
        super(deriveUrl(warehouseId), listener, errorListener);
    }

    @Override
    Warehouse parseResponseData(NetworkResponse response) {
        // The body must be a JSON object that wraps the record under "warehouse"; any other
        // top-level type fails this cast.
        JSONObject json = (JSONObject) JSON.parse(response.data);
        JSONObject jw = json.getJSONObject("warehouse");
        Warehouse w = ParserHolder.parse(Warehouse.class, jw);

        // Only the home warehouse is saved, as the text of its unparsed JSON object rather than
        // the parsed Warehouse.
        if(w.getNumber() == GeneralPreferences.getInstance().getHomeWarehouseNumber()) {
            GeneralPreferences.getInstance().setStoredHomeWarehouse(jw.toString());
        }

        return w;
    }
}
