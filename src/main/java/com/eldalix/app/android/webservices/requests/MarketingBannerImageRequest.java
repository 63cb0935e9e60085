/*
 * Loads a marketing banner bitmap at its full decoded size. On success it replaces the cache entry
 * Volley would derive from response headers with one that stays fresh for a fixed period counted
 * from download time. Failures pass through unchanged.
 */
package com.eldalix.app.android.webservices.requests;

import android.graphics.Bitmap;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;

import java.util.Map;

/**
 * Extends ImageRequest so that successful responses are cached for CACHE_DAYS days.
 */
public class MarketingBannerImageRequest extends ImageRequest {
    private static final int CACHE_DAYS = 7;

    public MarketingBannerImageRequest(String url, Response.Listener<Bitmap> listener,
                                       Response.ErrorListener errorListener) {
        // Zero max width and height leave the image unscaled, and null scale type and decode
        // config leave those choices to ImageRequest.
        super(url, listener, 0, 0, null, null, errorListener);
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        Response<Bitmap> parse = super.parseNetworkResponse(response);
        return parse.isSuccess() ? Response.success(parse.result, extendedCacheHeader(response)) :
                Response.error(parse.error);
    }

    private static Cache.Entry extendedCacheHeader(NetworkResponse response) {
        final long now = System.currentTimeMillis();
        final Map<String, String> headers = response.headers;
        final String realEtag = headers.get("ETag"); // Might be null!
        final String serverDate = headers.get("Date");
        // When the Date header is missing, serverDate is recorded as 0.
        final long serverTime = serverDate == null ? 0L : HttpHeaderParser.parseDateAsEpoch(serverDate);

        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms; the 1000L makes the product long, so raising
        // CACHE_DAYS past 24 cannot overflow int arithmetic.
        long cacheExpire = now + (CACHE_DAYS * 24 * 60 * 60 * 1000L);

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = realEtag;
        entry.softTtl = cacheExpire;
        // Soft and hard TTL are equal, so the entry is served without revalidation until it
        // expires and is refetched after that.
        entry.ttl = entry.softTtl;
        entry.serverDate = serverTime;
        entry.responseHeaders = headers;
        return entry;
    }

}
