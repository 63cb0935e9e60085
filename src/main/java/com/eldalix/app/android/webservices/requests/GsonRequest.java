/*
 * Fetches a URL with GET, turns the JSON body into an instance of a given class with Gson, and
 * hands it to a success listener. Volley calls parseNetworkResponse on a worker thread and then
 * deliverResponse with the parsed value. Parse failures reach the error listener as a ParseError.
 * Caching follows the server's own HTTP cache headers.
 */
package com.eldalix.app.android.webservices.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    /**
     * Dates in the JSON are read with the yyyy-MM-dd pattern; dates in other shapes fail to parse.
     */
    private final Gson gson = (new GsonBuilder()).setDateFormat("yyyy-MM-dd").create();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    /**
     * Make a GET request and return a parsed object from JSON.
     * @param url URL of the requested resource.
     * @param clazz Relevant class object, for Gson's reflection.
     * @param headers Map of request headers.
     */
    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, errorListener);

        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map means Volley's default headers are sent.
        if (headers != null) {
            return headers;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The charset comes from the Content-Type header; HttpHeaderParser falls back to
            // ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T parseResult = gson.fromJson(json, this.clazz);
            // Cache lifetimes come from the response's headers, unlike LocatorBase, which sets
            // fixed ones.
            result = Response.success(parseResult, HttpHeaderParser.parseCacheHeaders(response));

        } catch(UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch(JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

}
