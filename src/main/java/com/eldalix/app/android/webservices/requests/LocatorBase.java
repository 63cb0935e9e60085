/*
 * Shared base for warehouse locator GET requests. It supplies the locator's base URL and key
 * argument, the query-string pieces that subclasses assemble, an Accept-Language header, a
 * single-attempt retry policy and the WAREHOUSE tag. Subclasses build a URL in a static deriveUrl,
 * pass it to this constructor and implement parseResponseData. parseNetworkResponse wraps their
 * result in a cache entry with a fixed 24-hour life that ignores the server's cache headers.
 * Configured values win over built-in defaults whenever the current app config has a locator
 * service.
 */
package com.eldalix.app.android.webservices.requests;

import com.alibaba.fastjson.JSONException;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.eldalix.app.android.config.AppConfig;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.findastore.map.filter.MapFilter;
import com.eldalix.app.android.webservices.VolleyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class LocatorBase<T> extends JsonRequest<T> {

    /**
     * Query-string keys; COMPRESS is already a complete name=value pair and is appended as is, and
     * FORMAT is the suffix added to the base path.
     */
    public static class Keys {

        static final String LIMIT = "limit";
        static final String FIELDS = "fields";
        static final String COMPRESS = "compressL10n=true";
        static final String FILTERS = "filters";
        static final String REGION = "region";
        static final String LATITUDE = "latitude";
        static final String LONGITUDE = "longitude";

        static final String FORMAT = ".json";

        protected Keys() {}
    }

    public static class Values {

        static final String MAX_WHS_LIMIT = "10000";

        /**
         * Field list for pin requests: only the coordinates, id and name of each warehouse.
         */
        static final String PARTIAL_PAYLOAD_FIELDS = "warehouses.address.latitude,warehouses.address.longitude," +
                "warehouses.warehouseId,warehouses.name";

        protected Values() {}
    }

    /** Cache lifetime in hours. */
    private static int mCacheTTLHours = 24;

    /** The number of decimal places to use with geographic coordinates in the URL. */
    protected static int COORDINATE_DECIMALS = 3;

    public LocatorBase(String url, com.android.volley.Response.Listener<T> listener, com.android.volley.Response.ErrorListener errorListener) {
        // Null listeners become no-ops, so JsonRequest always has something to call.
        super(Method.GET, url, null, listener != null ? listener : new Listener<T>() {
            @Override
            public void onResponse(Object response) {
            }
        }, errorListener != null ? errorListener : new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Volley's default timeout bounds each attempt. With -1 retries no attempt remains
        // after the first, so the first failure goes straight to the error listener.
        setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 0f));
        // Every subclass shares this tag, so cancelRequests with WAREHOUSE drops all pending
        // locator requests together.
        setTag(VolleyManager.REQUEST_TAG.WAREHOUSE);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Only fastjson's JSONException becomes a ParseError here; other exceptions from
            // parsing are not caught in this method.
            T parseResult = parseResponseData(response);
            result = Response.success(parseResult, createCacheEntry(response));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    protected Cache.Entry createCacheEntry(NetworkResponse response) {
        long now = System.currentTimeMillis();
        // 3,600,000 ms per hour times 24 gives 86,400,000 ms. The product uses int arithmetic, so
        // it stays correct only up to 596 hours.
        long cacheHitButRefreshed = (3600000 * mCacheTTLHours);  // in 24 hours cache will be hit, but also refreshed on return
        long cacheExpired = (3600000 * mCacheTTLHours);  // in 24 hours this cache entry expires completely
        // softTtl and ttl are equal, so an entry is served from cache without contacting the
        // server for 24 hours and is then treated as fully expired.
        long softExpire = now + cacheHitButRefreshed;
        long ttl = now + cacheExpired;

        Cache.Entry entry = new Cache.Entry();

        entry.data = response.data;
        // ETag and Date are kept so Volley can send a conditional request later, while the
        // lifetimes above ignore Cache-Control.
        entry.etag = response.headers.get("ETag");
        entry.softTtl = softExpire;
        entry.ttl = ttl;
        entry.serverDate = HttpHeaderParser.parseDateAsEpoch(response.headers.get("Date"));
        entry.responseHeaders = response.headers;

        return entry;
    }

    /**
     * The returned value type is generic.
     * @param response The response object.
     * @return Any object type.
     */
    abstract T parseResponseData(NetworkResponse response);

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Example: a default locale of en_US becomes the header value en-US.
        headers.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
        return headers;
    }

    /**
     * True only when a current config exists and it has a locator service.
     */
    private static boolean hasValidLocatorServiceObject() {
        AppConfig config = ConfigManager.getInstance().getCurrentAppConfig();
        return config != null && config.getWarehouseLocatorService() != null;
    }

    /**
     * @return Returns the URL to the locator web service, from the config, or from the hard-coded value.
     */
    protected static String getBaseURL() {
        // Falls back to a built-in URL when no locator service is configured.
        return hasValidLocatorServiceObject() ?
                ConfigManager.getInstance().getCurrentAppConfig().getWarehouseLocatorService().getUrl() :
                "https://api.shop.example/warehouseLocatorMobile/v1/warehouses";
    }

    protected static String getKeyArgument() {
        return hasValidLocatorServiceObject() ?
                ConfigManager.getInstance().getCurrentAppConfig().getWarehouseLocatorService().getKeyArgument() :
                "client_id=YOUR_CLIENT_ID";
    }

    protected static String getServiceUrlArgument(List<MapFilter> activeFilters) {
        return getFilterUrlArgument(activeFilters, "service", Keys.FILTERS);
    }

    protected static String getRegionUrlArgument(List<MapFilter> activeFilters) {
        return getFilterUrlArgument(activeFilters, "region", Keys.REGION);
    }

    /**
     * Collects the keys of filters whose type equals targetType into one argument. Example:
     * service filters A and B with key "filters" give "&filters=A,B". No match, or a null or empty
     * list, gives "", so callers can append the result without checking it.
     */
    private static String getFilterUrlArgument(List<MapFilter> activeFilters, String targetType, String key) {
        String filterArg = "";
        if (activeFilters != null && activeFilters.size() > 0) {
            for (MapFilter each : activeFilters) {
                if (each.getType().equals(targetType)) {
                    filterArg = filterArg.equals("") ?
                            filterArg + "&" + key + "=" + each.getKey() :
                            filterArg + "," + each.getKey();
                }
            }
        }
        return filterArg;
    }

}
