package com.selneza.android.photo.product_editor.crop;

import android.net.Uri;

import com.selneza.enums.PhotoSourceEnum;
import com.selneza.utility.PniStringUtility;

import java.net.URI;

// DEVICE (unencoded):
//   /external/images/media/15166
//
// DEVICE (encoded):
//   /external/images/media/content%3A%2F%2Fmedia%2Fexternal%2Fimages%2Fmedia%2F14747/
//   content%3A%2F%2Fmedia%2Fexternal%2Fimages%2Fmedia%2F14747/
//   content%3A%2F%2Fmedia%2Fexternal%2Fimages%2Fmedia%2F14747?nomediascale=1
//
// Normalized: hires=0 == lowres, hires=1 == hires
//

public class CropIdUtil {

    /**
     * The prefix searches below match anywhere in the string, not only at its start.
     */
    private static final String FILE_PREFIX = "file://";
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";

    /**
     * The two flags are matched only when they end the string, so a hires value in the middle of a
     * query is never rewritten.
     */
    private static final String HIRES = "hires";
    private static final String HIRES_ZERO = HIRES + "=0";
    private static final String HIRES_ONE = HIRES + "=1";

    public static String toCropId(final Uri photoUri) {
        final String photoId = photoUri.toString();
        return toCropId(photoId);
    }

    public static String toCropId(final URI photoUri) {
        final String photoId = photoUri.toString();
        return toCropId(photoId);
    }

    public static String toCropId(final String photoId) {
        return cleanupPhotoId(photoId);
    }

    public static String toEncodedMediaPath(final String mediaPath) {
        return PniStringUtility.encodeUrl(mediaPath);
    }

    public static String toUnencodedMediaPath(final String mediaPath) {
        return FILE_PREFIX + mediaPath;
    }

    public static String toMetadataId(final String cropId) {

        String metadataId;

        if (!isOnlinePhoto(cropId) && !cropId.contains(FILE_PREFIX)) {
            metadataId = FILE_PREFIX + cropId;
        } else {
            metadataId = cropId;
        }

        return metadataId;
    }

    /**
     * The reverse of the crop-id flag rule: an online URL ending in hires=1 is rewritten to
     * hires=0 here, while toCropId turns hires=0 into hires=1.
     */
    public static String toNormalizedMetadataId(final String photoId) {
        String normalizedMetadataId;
        if (isOnlinePhoto(photoId)) {
            normalizedMetadataId = normalizeUrlLowresFlag(photoId);
        } else if (photoId.contains(FILE_PREFIX) || photoId.contains("DropboxThumb")) {
            normalizedMetadataId = photoId;
        } else {
            normalizedMetadataId = FILE_PREFIX + photoId;
        }

        return normalizedMetadataId;
    }

    public static PhotoSourceEnum calculatePhotoSource(final String photoId) {
        if (isOnlinePhoto(photoId)) {
            return PhotoSourceEnum.ONLINE;
        } else {
            return PhotoSourceEnum.DEVICE;
        }
    }

    private static String cleanupPhotoId(final String photoId) {
        String uri;
        if (isOnlinePhoto(photoId)) {
            uri = cleanupOnlineUrl(photoId);
        } else {
            uri = cleanupDeviceUrl(photoId);
        }
        return uri;
    }

    private static String cleanupDeviceUrl(final String uri) {
        String u = uri;
        if (u.contains(FILE_PREFIX)) {
            final int index = u.lastIndexOf(FILE_PREFIX);
            u = u.substring(index + FILE_PREFIX.length());
        }
        return u;
    }

    private static String cleanupOnlineUrl(final String url) {
        String u = url;
        // The flag is normalized before trimming, so that the endsWith test sees the full URL.
        u = normalizeUrlHiresFlag(u);
        u = cleanupUrl(u, HTTP_PREFIX);
        return u;
    }

    private static String cleanupUrl(final String url, final String prefix) {
        String u = url;

        if (u.contains(prefix)) {
            final int index = u.lastIndexOf(prefix);
            u = u.substring(index);
        }

        return u;
    }

    private static String normalizeUrlLowresFlag(final String url) {
        String u = url;
        if (u.endsWith(HIRES_ONE)) {
            // String.replace rewrites every occurrence and not just the trailing one, so
            // "a?hires=1&b=hires=1" becomes "a?hires=0&b=hires=0".
            u = u.replace(HIRES_ONE, HIRES_ZERO);
        }
        return u;
    }

    private static String normalizeUrlHiresFlag(final String url) {
        String u = url;
        if (u.endsWith(HIRES_ZERO)) {
            u = u.replace(HIRES_ZERO, HIRES_ONE);
        }
        return u;
    }

    /**
     * The argument must not be null, because contains is called on it. "DropboxThumb" anywhere in
     * the string counts as online, even without an http or https scheme.
     */
    public static boolean isOnlinePhoto(final String cropMediaId) {
        return cropMediaId.contains(HTTP_PREFIX) || cropMediaId.contains(HTTPS_PREFIX) || cropMediaId.contains("DropboxThumb");
    }
}
