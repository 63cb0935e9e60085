/*
 * Builds Picasso's image downloader on an OkHttp client whose disk cache sits in a sub-directory
 * of the app's cache directory. CacheControlInterceptor rewrites the headers so cached images
 * outlive the server's expiry.
 */
package com.eldalix.app.android.offers.images;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class PicassoCustomCache {
    //Constants
    private static final int OFFLINE_FALLBACK_DAYS_TTL = 28;
    private static final int DISK_CACHE_SIZE_MB = 100;
    private static final String CACHE_SUB_DIR = "picasso-cache";

    public static OkHttp3Downloader getDownloader(Context context) {
        File cacheDir = new File(context.getCacheDir(), CACHE_SUB_DIR);
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        Cache cache = new Cache(cacheDir, DISK_CACHE_SIZE_MB * 1024 * 1024);
        OkHttpClient client =
                new OkHttpClient.Builder()
                .cache(cache)
                .addNetworkInterceptor(new CacheControlInterceptor(context))
                .build();
        return new OkHttp3Downloader(client);
    }
}
