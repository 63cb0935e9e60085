package com.eldalix.app.android.webservices.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonRequest;

/**
 * Queries the locator endpoint of a single warehouse for the "last modified" header value, which indicates if the
 * warehouse data needs to be updated.
 */
public class LocatorLastModified extends JsonRequest<String> {

    public LocatorLastModified(int warehouseNumber, Listener<String> listener, ErrorListener errorListener) {

        // Only the Last-Modified header is read, and the response body is ignored.
        super(Method.GET, LocatorSingle.deriveUrl(warehouseNumber) + "&fields=placeholder", null, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        Response<String> result;

        String date = response.headers.get("Last-Modified");
        // A null cache entry keeps this response out of the cache, so every check reaches the
        // server. A missing header yields null, which VolleyManager treats as a change.
        result = Response.success(date, null);

        return result;
    }

}
