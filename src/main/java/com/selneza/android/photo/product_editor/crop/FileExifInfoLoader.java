/*
 * Reads the EXIF orientation tag of a device photo and maps it to one of four rotations, which it
 * attaches to pixel dimensions. Device ids are URL-decoded into a file path for ExifInterface.
 * Online ids skip any file access and report no rotation. Any IOException while reading is logged
 * and treated as ROTATE_0, so callers always get an orientation.
 */
package com.selneza.android.photo.product_editor.crop;

import android.media.ExifInterface;
import android.util.Log;

import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.media.PniExifOrientation;

import java.io.IOException;
import java.net.URLDecoder;

public class FileExifInfoLoader {

    private static final String TAG = FileExifInfoLoader.class.getSimpleName();

    public static PniOrientedDimens getOrientedDimensions(final PniRectDimens dimens, final String photoId) {
        return new PniOrientedDimens(dimens, getFileExifOrientation(photoId));
    }

    public static PniExifOrientation getFileExifOrientation(final String photoId) {

        PniExifOrientation orientation;

        try {
            final int rotation = getFileExifRotation(photoId);
            orientation = getRotationFromExifOrientation(rotation);
        } catch (final IOException e) {
            Log.e(TAG, "Failed to load EXIF info for [" + photoId + "]", e);
            orientation = PniExifOrientation.ROTATE_0;
        }

        return orientation;
    }

    // Maps the EXIF orientation tag value to a rotation
    private static PniExifOrientation getRotationFromExifOrientation(final int rotation) {

        PniExifOrientation orientation;

        // These are the EXIF orientation codes for pure rotations: 3 is 180, 6 is 90 and 8 is 270.
        // The mirrored codes, the normal code 1 and the 0 returned for online photos all fall to
        // ROTATE_0.
        switch (rotation) {
            case 3:
                orientation = PniExifOrientation.ROTATE_180;
                break;
            case 6:
                orientation = PniExifOrientation.ROTATE_90;
                break;
            case 8:
                orientation = PniExifOrientation.ROTATE_270;
                break;
            default:
                orientation = PniExifOrientation.ROTATE_0;
                break;
        }

        return orientation;
    }

    private static int getFileExifRotation(final String photoId) throws IOException {

        int rotation;

        if (CropIdUtil.isOnlinePhoto(photoId)) {
            rotation = getOnlineFileExifRotation(photoId);
        } else {
            String path;
            try {
                // URLDecoder turns '+' into a space, so literal plus signs are escaped first to
                // survive. With this step "a+b%20c.jpg" decodes to "a+b c.jpg".
                path = URLDecoder.decode(photoId.replace("+", "%2B"), "UTF-8");
            } catch (final IllegalArgumentException e) {
                path = photoId;
            }
            // A file that cannot be opened throws IOException here, which getFileExifOrientation
            // catches.
            final ExifInterface exifInterface = new ExifInterface(path);
            // A missing tag yields ORIENTATION_NORMAL, which maps to ROTATE_0.
            rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }

        return rotation;
    }

    private static int getOnlineFileExifRotation(final String photoId) {

        // Online photos are treated as having no EXIF rotation.
        return 0;
    }
}
