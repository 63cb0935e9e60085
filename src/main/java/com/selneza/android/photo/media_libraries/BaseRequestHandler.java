/*
 * Base for Picasso request handlers. Subclasses decide which requests they take and how to load
 * them, using openConnection to get an HTTP connection with fixed timeouts and getImageBitmap to
 * decode its response into a bitmap.
 */
package com.selneza.android.photo.media_libraries;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseRequestHandler extends RequestHandler {

    /**
     * A connect timeout of 15 s and a read timeout of 20 s, given in milliseconds as
     * HttpURLConnection expects.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000;
    private static final int DEFAULT_READ_TIMEOUT = 20 * 1000;
    protected static final String SCHEME_SEPARATOR = "://";

    @Override
    public abstract boolean canHandleRequest(Request data);

    @Override
    public abstract Result load(Request request, int networkPolicy) throws IOException;

    protected HttpURLConnection openConnection(String uri) throws IOException {
        URL url = new URL(uri);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
        connection.setReadTimeout(DEFAULT_READ_TIMEOUT);
        return connection;
    }

    protected Bitmap getImageBitmap(HttpURLConnection connection) throws IOException {
        // Stays null when decoding runs out of memory, so callers must handle a null bitmap.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(connection.getInputStream());
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }
}
