/*
 * Presents a cache directory as a device-local media library of type APP_CACHE that holds one
 * album built from that directory. Media added through addMediaToAlbum goes into that album and
 * becomes its cover when it has none. loadRootAlbum only reports success to a registered listener,
 * and the other album and lookup operations do nothing or return null.
 */
package com.selneza.api.service;

import com.selneza.api.service.Managers.MediaLibrary;
import com.selneza.enums.MediaEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.model.Album;
import com.selneza.model.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCacheMediaLibrary extends MediaLibrary {

    public static String CACHE_DIR_ID = "pniCacheDir";

    /**
     * Keyed by the directory's path string; the constructor puts in the only entry, and no method
     * here adds or removes one.
     */
    private final Map<String ,Album> albums;

    public AppCacheMediaLibrary(final File cacheDir) {
        this.albums = new HashMap<>();

        final Album cacheRoot = new Album(cacheDir.toString(), CACHE_DIR_ID);
        this.albums.put(cacheDir.toString() , cacheRoot);
    }

    @Override
    public String getTitle() {
        return null;
    }


    @Override
    public Media getPreviewMedia() {
        return null;
    }

    @Override
    public void setPreviewMedia(Media previewMedia) {

    }

    @Override
    public List<Album> getAlbums() {
        // Builds a new list on each call, so changing the returned list leaves the map untouched.
        return new ArrayList<>(albums.values());
    }

    @Override
    public void setAlbums(List<Album> albums) {

    }

    @Override
    public boolean isDeviceLocal() {
        return true;
    }

    @Override
    public boolean isPlaceholder() {
        return false;
    }

    @Override
    public MediaLibraryEnum getType() {
        return MediaLibraryEnum.APP_CACHE;
    }

    @Override
    public Media getMediaByUrl(String url) {
        return null;
    }

    @Override
    public Media getMediaByUrl(final String url, final MediaEnum type) {
        return null;
    }

    @Override
    public void addAlbum(Album album) {

    }

    @Override
    public void addMediaToAlbum(String albumId, Media media) {
        // Ids the inherited lookup does not find are ignored, and the first media added to an
        // album also becomes its cover.
        final Album album = getAlbumById(albumId);
        if (album != null) {
            album.addMedia(media);
            if (album.getCoverMedia() == null)
                album.setCoverMedia(media);
            if (getPreviewMedia() == null)
                setPreviewMedia(media);
        }
    }

    @Override
    public void loadRootAlbum() {
        if (listener != null) {
            listener.onAlbumsLoadSuccess(MediaLibraryEnum.APP_CACHE);
        }
    }

    @Override
    public void clearAlbums() {

    }

    @Override
    public void logout() {

    }
}
