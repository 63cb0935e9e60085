/*
 * OkHttp network interceptor that rewrites caching headers so downloaded images can be kept in the
 * disk cache for weeks.
 */
package com.eldalix.app.android.offers.images;

import android.content.Context;

import com.raizlabs.network.ConnectionUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;

final class CacheControlInterceptor implements Interceptor {
    /**
     * 60 * 60 * 24 * 28 = 2,419,200 seconds, well within int range.
     */
    private static final long OFFLINE_FALLBACK_SECONDS_TTL = 60 * 60 * 24 * 28;//28 days (in seconds)

    final Context context;

    CacheControlInterceptor(Context context) {
        this.context = context;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With a connection, no-cache makes the cache check with the server before reusing an
        // entry; without one, the request is rebuilt unchanged.
        if (ConnectionUtils.isNetworkConnected(context)) {
            request = request.newBuilder().header("Cache-Control", "no-cache").build();
        } else {
            request = request.newBuilder().build();
        }
        Response originalResponse = chain.proceed(request);
        return originalResponse
                .newBuilder()
                .header("Cache-Control", "public, max-age=" + OFFLINE_FALLBACK_SECONDS_TTL)
                .removeHeader("Pragma")
                .build();
    }
}
