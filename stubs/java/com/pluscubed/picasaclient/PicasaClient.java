/*
 * Stand-in for com.pluscubed.picasaclient.PicasaClient (not served; the Picasa Web Albums service is
 * gone). Own code written from the app's callers: with a token set, it lists the user's albums and
 * their photos from the folders of stubs/data/cloud/googlephotos/<album>/ (one album per folder,
 * photos with their pixel sizes read from the files).
 */
package com.pluscubed.picasaclient;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pluscubed.picasaclient.model.AlbumEntry;
import com.pluscubed.picasaclient.model.MediaGroup;
import com.pluscubed.picasaclient.model.PhotoEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PicasaClient {

    public interface PicasaAlbumCallback {
        void onLoadAlbumSuccess(String userId, List<AlbumEntry> albums);

        void onClientError(Exception e);
    }

    public interface PicasaPhotoCallback {
        void onLoadPhotoSuccess(List<PhotoEntry> photos);

        void onClientError(Exception e);
    }

    private static final PicasaClient INSTANCE = new PicasaClient();
    private String token;
    private Activity activity;

    public static PicasaClient get() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void logout() {
        token = null;
    }

    private static File root() {
        return new File(System.getProperty("stubs.data", "stubs/data"), "cloud/googlephotos").getAbsoluteFile();
    }

    private static List<File> albums() {
        File[] dirs = root().listFiles();
        List<File> list = new ArrayList<>();
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File d : dirs) {
                if (d.isDirectory()) {
                    list.add(d);
                }
            }
        }
        return list;
    }

    private static List<File> images(File album) {
        File[] files = album.listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String n = f.getName().toLowerCase(Locale.US);
                if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")) {
                    list.add(f);
                }
            }
        }
        return list;
    }

    public void makeRootAlbumRequest(PicasaAlbumCallback callback) {
        if (token == null) {
            callback.onClientError(new IllegalStateException("not signed in"));
            return;
        }
        List<AlbumEntry> entries = new ArrayList<>();
        List<File> albums = albums();
        for (int i = 0; i < albums.size(); i++) {
            File album = albums.get(i);
            List<File> images = images(album);
            String cover = images.isEmpty() ? "" : Uri.fromFile(images.get(0)).toString();
            entries.add(new AlbumEntry(i + 1, album.getName(), album.lastModified(), images.size(),
                    new MediaGroup(cover, cover, "image/*")));
        }
        callback.onLoadAlbumSuccess("user", entries);
    }

    public void makeAlbumMediaRequest(String albumId, PicasaPhotoCallback callback) {
        List<File> albums = albums();
        int index;
        try {
            index = Integer.parseInt(albumId) - 1;
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (token == null || index < 0 || index >= albums.size()) {
            callback.onClientError(new IllegalArgumentException("no album " + albumId));
            return;
        }
        List<PhotoEntry> photos = new ArrayList<>();
        for (File image : images(albums.get(index))) {
            BitmapFactory.Options bounds = stubs.media.ImageBounds.of(image);
            String url = Uri.fromFile(image).toString();
            String mime = image.getName().toLowerCase(Locale.US).endsWith(".png") ? "image/png" : "image/jpeg";
            photos.add(new PhotoEntry(image.getName(), bounds.outWidth, bounds.outHeight, image.length(),
                    new MediaGroup(url, url, mime)));
        }
        callback.onLoadPhotoSuccess(photos);
    }
}
