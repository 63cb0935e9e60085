package com.selneza.utility;

import com.selneza.model.Media;

import java.io.File;

/**
 * File checks and server-safe file names for uploads.
 */
public final class PniFileUtility {

    private PniFileUtility() {
    }

    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }

    /**
     * A name the server accepts for a container: path and unsafe characters removed; without an
     * extension one is taken from the media's mime type.
     */
    public static String getSafeFilename(String filename, Media media) {
        String name = filename == null ? "" : filename;
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.matches("_*")) {
            name = "image";
        }
        if (name.indexOf('.') < 0) {
            String mime = media == null ? null : media.getMimeType();
            String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            name = name + "." + (ext == null ? "jpg" : ext);
        }
        return name;
    }
}
