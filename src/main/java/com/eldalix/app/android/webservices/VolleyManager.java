/*
 * Sends every network call in this web layer through one lazily built Volley RequestQueue, held by
 * a single shared instance. Each call method builds a request (a locator request, a GsonRequest or
 * an ImageRequest), may tag it, and adds it to that queue, so results reach the caller's listeners
 * through Volley. The queue's cache is shared state: locator responses fill it, and
 * clearLocatorCacheIfChanged empties it when the locator's Last-Modified value moves. Tags let
 * callers cancel groups of pending requests through cancelRequests.
 */
package com.eldalix.app.android.webservices;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.config.AppFeatureControl;
import com.eldalix.app.android.config.AppOptionsProvider;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.deptlist.model.DeptListObject;
import com.eldalix.app.android.findastore.map.filter.MapFilter;
import com.eldalix.app.android.findastore.map.filter.MapFilterManager;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.searchautopredict.SearchPrediction;
import com.eldalix.app.android.specialevents.model.SpecialEventObject;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.webservices.requests.GsonRequest;
import com.eldalix.app.android.webservices.requests.LocatorGeographic;
import com.eldalix.app.android.webservices.requests.LocatorLastModified;
import com.eldalix.app.android.webservices.requests.LocatorPins;
import com.eldalix.app.android.webservices.requests.LocatorSingle;
import com.eldalix.app.android.webservices.requests.TLSSocketFactory;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.coreutils.logging.Logger;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class VolleyManager {

    static final String TAG = VolleyManager.class.getSimpleName();

    /**
     * Created eagerly, but the queue it owns is built only on the first getRequestQueue call.
     */
    private static final VolleyManager INSTANCE = new VolleyManager();

    /**
     * Tags for Request.setTag and cancelRequests; WAREHOUSE is set by the LocatorBase constructor,
     * not in this class.
     */
    public static class REQUEST_TAG {
        public static final String PRODUCT_SEARCH = "ProductSearchAutoPredictRequest";
        public static final String WAREHOUSE = "WarehouseRequest";
        public static final String EVENT = "EventRequest";
        public static final String IMAGE = "ImageRequest";
    }

    /**
     * Text searched for in a failed response's body to recognise a warehouse the locator doesn't
     * know; see isVolleyErrorRelo.
     */
    private static final String WHS_NOT_FOUND_ERROR_CODE = "URI.NOT_FOUND";

    public static VolleyManager getSharedInstance() {
        return INSTANCE;
    }

    /**
     * Null until the first getRequestQueue call, then kept; every request and cache operation in
     * this class goes through it.
     */
    private RequestQueue mRequestQueue;

    public void callLocatorSingle(int warehouseNumber,
                                  @Nullable Response.Listener<Warehouse> listener,
                                  @Nullable Response.ErrorListener errorListener) {
        LocatorSingle request = new LocatorSingle(warehouseNumber, listener, errorListener);
        getRequestQueue().add(request);
    }

    public void callLocatorGeographic(@Nullable LatLng location,
                                      @Nullable Response.Listener<List<Warehouse>> listener,
                                      @Nullable Response.ErrorListener errorListener) {
        // With a null location nothing is sent and neither listener is ever called, so callers
        // can't wait on a callback.
        if (location != null) {
            // Filters are read once, at call time; changing them later doesn't affect a request
            // already built.
            List<MapFilter> activeFilters = MapFilterManager.getInstance().getActiveFilters();
            LocatorGeographic request = new LocatorGeographic(location, activeFilters, listener, errorListener);
            getRequestQueue().add(request);
        }
    }

    public void callLocatorPins(@Nullable LatLng location,
                                @Nullable Response.Listener<List<Warehouse>> listener,
                                @Nullable Response.ErrorListener errorListener) {
        // Unlike callLocatorGeographic, a null location is allowed here: LocatorPins then leaves
        // latitude and longitude out of the URL.
        List<MapFilter> activeFilters = MapFilterManager.getInstance().getActiveFilters();
        LocatorPins request = new LocatorPins(location, activeFilters, listener, errorListener);
        getRequestQueue().add(request);
    }

    /**
     * Checks the locator's last-modified timestamp and clears the locator cache if it has changed.
     * @param listener Notified whether the cache was cleared, is still valid, or the check failed.
     */
    public void clearLocatorCacheIfChanged(@NonNull final LocatorCacheListener listener) {
        int homeWhs = GeneralPreferences.getInstance().getHomeWarehouseNumber();
        if (homeWhs == -1) {
            // The user hasn't set a home warehouse, so fall back to a fixed warehouse number.
            homeWhs = 110;
        }

        // Only the Last-Modified header of the home warehouse's locator response is used, as a
        // version stamp for all cached locator data.
        LocatorLastModified request = new LocatorLastModified(
                homeWhs, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String currentTimestamp = GeneralPreferences.getInstance().getWarehouseLocatorLastModified();
                // A missing stored stamp counts as changed, so the first check always purges. The
                // new stamp is stored after the purge. Example: stored "A", response "B" gives a
                // purge, stores "B" and calls onCacheCleared; a later check that again returns "B"
                // calls onCacheStillValid.
                if (currentTimestamp == null || !currentTimestamp.equals(response)) {
                    // Currently, we've nothing to check against, or the value has changed.
                    purgeLocatorCache();
                    GeneralPreferences.getInstance().setWarehouseLocatorLastModified(response);
                    listener.onCacheCleared();
                } else {
                    listener.onCacheStillValid();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A not-found answer for the home warehouse is treated like a change: the cache is
                // purged but the stored stamp is left as it was.
                if (isVolleyErrorRelo(error)) {
                    // The requested warehouse is not found.
                    purgeLocatorCache();
                    listener.onCacheCleared();
                } else {
                    // Some other error.
                    listener.onError();
                    Logger.e(TAG, "Error processing last modified date.");
                }
            }
        });

        getRequestQueue().add(request);

    }

    /**
     * Clears every entry in the shared Volley cache, including GsonRequest and image responses,
     * not only locator ones.
     */
    final void purgeLocatorCache() {
        getRequestQueue().getCache().clear();
        WarehouseManager.getSharedInstance().invalidateHomeWarehouseInMemory();
        Logger.i(TAG, "Detected locator timestamp change. Volley cache purged.");
    }

    /**
     * Returns true only when the error carries a response body whose text contains URI.NOT_FOUND.
     * The body is decoded with the platform default charset and wrapped in a VolleyError so that
     * its toString includes the text. Errors without a network response, such as timeouts or no
     * connection, return false.
     */
    public static boolean isVolleyErrorRelo(VolleyError error) {
        if (error.networkResponse != null
                && error.networkResponse.data != null) {
            VolleyError newError = new VolleyError(new String(error.networkResponse.data));
            if (newError.toString().contains(WHS_NOT_FOUND_ERROR_CODE)) {
                return true;
            }
        }
        return false;
    }

    public void callProductSearchSuggestion(String text,
                                            com.android.volley.Response.Listener<SearchPrediction[]> listener,
                                            com.android.volley.Response.ErrorListener errorListener) {
        // Cancelling earlier type-ahead requests first means only the response for the latest text
        // is delivered, so stale suggestions can't arrive after newer ones.
        cancelSearchRequests();
        AppFeatureControl featureControl = ConfigManager.getInstance().getCurrentAppConfig()
                .getUserAppFeatureControl();
        // With no feature control in the current config nothing is sent and neither listener is
        // called.
        if (featureControl != null) {
            String url = featureControl.getNavigationItemUrl("typeAhead");
            // The text is appended directly to the end of the configured typeAhead URL; no headers
            // are passed, so GsonRequest sends Volley's defaults.
            GsonRequest<SearchPrediction[]> request = new GsonRequest<>(
                    url + text, SearchPrediction[].class, null, listener, errorListener);
            request.setTag(REQUEST_TAG.PRODUCT_SEARCH);
            getRequestQueue().add(request);
        }
    }

    public void cancelSearchRequests() {
        cancelRequests(REQUEST_TAG.PRODUCT_SEARCH);
    }

    public void callSpecialEventForWarehouse(String warehouseNumber,
                                             com.android.volley.Response.Listener<SpecialEventObject> listener,
                                             com.android.volley.Response.ErrorListener errorListener) {
        GsonRequest<SpecialEventObject> request = new GsonRequest<>(getWarehouseEventEndpoint(warehouseNumber),
                SpecialEventObject.class, null, listener, errorListener);
        request.setTag(REQUEST_TAG.EVENT);
        getRequestQueue().add(request);
    }

    /**
     * Builds "<base>resource/events/<locale>/<id>.json"; for warehouse "123" the URL ends in
     * "/123.json". No slash is added after the base URL, so it must already end with one.
     */
    private static String getWarehouseEventEndpoint(String warehouseId) {
        return AppOptionsProvider.getProvider().getBaseUrl()
                + "resource/events/"
                + LocaleManager.get().getUserLocale() + "/"
                + warehouseId
                + ".json";
    }

    public void getDeptNavTree(com.android.volley.Response.Listener<DeptListObject[]> listener,
                               com.android.volley.Response.ErrorListener errorListener) {
        // Also cancels pending type-ahead requests; the nav tree request itself gets no tag, so
        // cancelRequests can't target it.
        cancelSearchRequests();
        AppFeatureControl featureControl = ConfigManager.getInstance().getCurrentAppConfig().getUserAppFeatureControl();
        if (featureControl != null) {
            String url = featureControl.getNavigationItemUrl("navTree");
            GsonRequest<DeptListObject[]> request = new GsonRequest(url,
                    DeptListObject[].class, null, listener, errorListener);
            getRequestQueue().add(request);
        }
    }

    public void callImage(@Nullable String url,
                          @Nullable Response.Listener<Bitmap> listener,
                          @Nullable Response.ErrorListener errorListener) {
        // A null URL queues nothing and calls neither listener.
        if (url != null) {
            // Fall back to no-op listeners if either is not given.
            Response.Listener<Bitmap> lReq = listener != null ? listener : new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                }
            };
            Response.ErrorListener eReq = errorListener != null ? errorListener : new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            };

            // A width and height of 0 tell Volley not to scale the bitmap down, so it is decoded
            // at full size.
            ImageRequest request = new ImageRequest(url, lReq, 0, 0, null, null, eReq);
            request.setTag(REQUEST_TAG.IMAGE);
            getRequestQueue().add(request);
        }
    }

    /**
     * Cancels every queued or in-flight request with this tag; cancelled requests deliver to
     * neither listener.
     */
    public void cancelRequests(String tag) {
        getRequestQueue().cancelAll(tag);
    }

    /**
     * The first call picks the stack: getTLSStack's HurlStack on API 16 to 19, Volley's default
     * stack when that returns null.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            HttpStack stack = getTLSStack();
            if (stack == null) {
                mRequestQueue = Volley.newRequestQueue(CostcoApplication.getInstance());
            } else {
                mRequestQueue = Volley.newRequestQueue(CostcoApplication.getInstance(), stack);
            }
        }
        return mRequestQueue;
    }

    private HttpStack getTLSStack() {
        HttpStack resultStack = null;
        // Only API levels 16 through 19 get a HurlStack built with TLSSocketFactory; if that
        // factory can't be created, a plain HurlStack is used instead. Every other level gets
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT <= 19) {
            try {
                resultStack = new HurlStack(null, new TLSSocketFactory());
            } catch (KeyManagementException | NoSuchAlgorithmException e) {
                Logger.d(TAG, "Could not create new stack for TLS v1.2");
                resultStack = new HurlStack();
            }
        }

        return resultStack;
    }

    /**
     * Callback for clearLocatorCacheIfChanged; each check calls exactly one of the three methods.
     */
    public static interface LocatorCacheListener {
        public void onCacheCleared();
        public void onCacheStillValid();
        public void onError();
    }

}
