/*
 * Builds a File and image metadata from a URL string. processFileMetaData takes the byte length
 * from the resolved File. It gets the pixel size and mime type by reading only the image bounds
 * through the app's content resolver, falling back to an extension-based mime type. It adds the
 * size and dimension limits read from PniApp resources. It returns null when the file is not valid
 * or when opening or closing the stream fails.
 */
package com.selneza.android.photo;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.selneza.api.service.UriDetailManager.FileMetadata;
import com.selneza.interfaces.IPlatformFileUtilities;
import com.selneza.utility.MimeTypeMap;
import com.selneza.utility.PniFileUtility;
import com.selneza.utility.PniStringUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class AndroidPlatformFileUtilities implements IPlatformFileUtilities {

    @Override
    public File fromUri(String uri) {
        // The string goes through PniStringUtility.encodeUrl before URI.create, which throws on
        // characters that are not legal in a URI. Only the path part of the parsed URI becomes the
        // File.
        return new File(URI.create(PniStringUtility.encodeUrl(uri)).getPath());
    }

    @Override
    public FileMetadata processFileMetaData(String url) {
        File file = fromUri(url);
        // Worked out from the lowercased URL before any stream is opened, and used only when the
        // bitmap decoder reports no mime type.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromUrl(url.toLowerCase());
        FileMetadata result = null;

        if (file != null && PniFileUtility.isValidFile(file)) {
            long length = file.length();

            int width, height;
            String mime;
            try {
                Uri uri = Uri.parse(url);
                InputStream inputStream = PniApp.getInstance().getContentResolver().openInputStream(uri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image header is read, so no pixel memory is allocated; decodeStream
                // fills outWidth, outHeight and outMimeType instead of returning a bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);

                width = options.outWidth;
                height = options.outHeight;
                mime = options.outMimeType;
                if (mime == null) {
                    mime = mimeType;
                }

                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }

            // Both limits are read from integer resources on every call, so they track the current
            // resource configuration.
            result = new FileMetadata(width, height, length, mime, PniApp.getInstance().getMaxFileSizeLimit(),
                    PniApp.getInstance().getMinImagePixelDimensionLimit());
        }

        return result;
    }
}
