/*
 * Stand-in for the device's MediaStore image table (the device's gallery is the host's): serves the
 * sample images in stubs/data/photos/<album>/<file> through the "media" authority. Registered by the
 * start command and the tests (Robolectric.setupContentProvider), never by the app. Each folder is a
 * bucket; DATE_TAKEN comes from a camera-style name IMG_yyyyMMdd_HHmmss, else from the file's date.
 */
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SampleMediaProvider extends ContentProvider {

    private static final String[] ALL_COLUMNS = {BaseColumns._ID, ImageColumns.BUCKET_DISPLAY_NAME,
            ImageColumns.DATE_TAKEN, ImageColumns.DATA, ImageColumns.ORIENTATION, ImageColumns.SIZE,
            ImageColumns.DISPLAY_NAME, ImageColumns.MIME_TYPE};
    private static final Pattern CAMERA_NAME = Pattern.compile("(\\d{8}_\\d{6})");

    /** The folder of sample albums: system property stubs.data (default stubs/data) + /photos. */
    public static File photosDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"), "photos").getAbsoluteFile();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the whole external images table is answered; any other URI, a single image's URI
        // included, gives null here, whereas MediaStore answers it.
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return null;
        }
        // The selection, selectionArgs and sortOrder arguments are ignored, so every image comes
        // back in folder-then-file name order; MediaStore filters and sorts by them.
        String[] columns = projection == null ? ALL_COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        long id = 0;
        for (File album : sorted(photosDir().listFiles())) {
            if (!album.isDirectory()) {
                continue;
            }
            for (File image : sorted(album.listFiles())) {
                String mime = mimeType(image.getName());
                if (mime == null) {
                    continue;
                }
                id++;
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = value(columns[i], id, album, image, mime);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    private static Object value(String column, long id, File album, File image, String mime) {
        switch (column) {
            case BaseColumns._ID: return id;
            case ImageColumns.BUCKET_DISPLAY_NAME: return album.getName();
            case ImageColumns.DATE_TAKEN: return dateTaken(image);
            case ImageColumns.DATA: return image.getAbsolutePath();
            // Always 0 here, whereas MediaStore reports the rotation it recorded for each image.
            case ImageColumns.ORIENTATION: return 0;
            case ImageColumns.SIZE: return image.length();
            case ImageColumns.DISPLAY_NAME: return image.getName();
            case ImageColumns.MIME_TYPE: return mime;
            default: return null;
        }
    }

    private static long dateTaken(File image) {
        Matcher m = CAMERA_NAME.matcher(image.getName());
        if (m.find()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(m.group(1)).getTime();
            } catch (ParseException e) {
                // not a date after all: the file's own date
            }
        }
        return image.lastModified();
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        return null;
    }

    private static List<File> sorted(File[] files) {
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        java.util.Collections.sort(list);
        return list;
    }

    @Override
    public String getType(Uri uri) {
        // Null here, unlike MediaStore, which names a MIME type for its image URIs.
        return null;
    }

    /**
     * All writes throw here, whereas MediaStore lets apps with the right to write insert, update
     * and delete image rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("sample images are read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("sample images are read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("sample images are read-only");
    }
}
