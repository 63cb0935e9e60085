/*
 * Part of the cloud-source stand-ins (stubs/): the pixel size of a sample image file, which each
 * source's listing reports as its service would.
 */
package stubs.media;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class ImageBounds {

    private ImageBounds() {
    }

    /** The image's outWidth and outHeight (0 when unreadable), read from its bytes: the host's native decoder can't open a file by its descriptor. */
    public static BitmapFactory.Options of(File image) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try {
            byte[] data = Files.readAllBytes(image.toPath());
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        } catch (IOException e) {
            // an unreadable image has no size
        }
        return bounds;
    }
}
