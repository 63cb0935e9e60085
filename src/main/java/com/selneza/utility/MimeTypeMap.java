/*
 * Maps image file extensions to mime types and back, using one fixed table built when the class
 * loads; a lookup by URL first cuts the URL down to its extension and lowercases it.
 */
package com.selneza.utility;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Mime types of image files by the extension of their URL.
 */
public final class MimeTypeMap {

    private static final MimeTypeMap INSTANCE = new MimeTypeMap();
    private final Map<String, String> byExtension = new HashMap<>();
    private final Map<String, String> byMime = new HashMap<>();

    private MimeTypeMap() {
        add("jpg", "image/jpeg");
        add("jpeg", "image/jpeg");
        add("jpe", "image/jpeg");
        add("png", "image/png");
        add("gif", "image/gif");
        add("bmp", "image/bmp");
        add("webp", "image/webp");
        add("heic", "image/heic");
        add("tif", "image/tiff");
        add("tiff", "image/tiff");
    }

    private void add(String ext, String mime) {
        byExtension.put(ext, mime);
        // Only the first extension registered for a mime type is kept for the reverse lookup, so
        // image/jpeg maps back to jpg and image/tiff to tif.
        if (!byMime.containsKey(mime)) {
            byMime.put(mime, ext);
        }
    }

    public static MimeTypeMap getSingleton() {
        return INSTANCE;
    }

    /** Extension of the last path segment of the URL (query and fragment left out), or "". */
    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return "";
        }
        String s = url;
        // The fragment and then the query are cut off before the last path segment is taken:
        // "a/photo.JPG?x=1#top" gives "photo.JPG", then "JPG".
        int cut = s.indexOf('#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        s = s.substring(s.lastIndexOf('/') + 1);
        int dot = s.lastIndexOf('.');
        return dot >= 0 ? s.substring(dot + 1) : "";
    }

    public String getMimeTypeFromUrl(String url) {
        // Lowercasing lets "JPG" find image/jpeg; an unknown or empty extension gives null.
        return byExtension.get(getFileExtensionFromUrl(url).toLowerCase(Locale.US));
    }

    public String getExtensionFromMimeType(String mime) {
        return mime == null ? null : byMime.get(mime.toLowerCase(Locale.US));
    }
}
