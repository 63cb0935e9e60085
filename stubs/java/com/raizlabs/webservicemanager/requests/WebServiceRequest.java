/* Stand-in for the Raizlabs WebServiceManager library (com.raizlabs.webservicemanager), not served by any registry: the members the app's download path calls, over HttpURLConnection. */
package com.raizlabs.webservicemanager.requests;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A GET request whose response body becomes the result; any failure gives null. */
public abstract class WebServiceRequest<ResultType> {
    private final String url;

    protected WebServiceRequest(String url) {
        this.url = url;
    }

    protected abstract ResultType translate(InputStream body, long length) throws Exception;

    public ResultType execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                Log.w("WebServiceRequest", url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream body = connection.getInputStream();
            try {
                return translate(body, connection.getContentLengthLong());
            } finally {
                body.close();
            }
        } catch (Exception e) {
            Log.w("WebServiceRequest", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
