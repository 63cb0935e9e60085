/*
 * Reads a bundled asset whole into a String: it copies the asset in 4096-byte chunks into memory,
 * then decodes the bytes as UTF-8.
 */
package com.selneza.android.photo.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's asset files.
 */
public final class PniFileUtil {

    private PniFileUtil() {
    }

    /** The asset's text (UTF-8), or null when it cannot be read. */
    public static String getJsonStringFromFile(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Any IOException, including one for an asset that does not exist, gives null; the
            // finally block closes the stream in either case.
            return null;
        }
    }
}
