/*
 * Album event whose type string, one of the constants below, names the case; the constructors
 * attach an album or an exception as that case needs.
 */
package com.selneza.events;

import com.selneza.model.Album;

public class AlbumEvent extends BaseEvent {
    public static final String CREATE_ALBUM_SUCCESS = "createAlbumSuccess";
    public static final String LOAD_ALBUM_PHOTOS = "loadAlbumPhotosEvent";
    public static final String ALBUM_COVER_LOADED = "albumCoverLoadedEvent";
    public static final String CREATE_ALBUM_FAIL = "createAlbumFailEvent";
    /**
     * Package-private and set only by the (type, album) constructor; read it through getAlbum.
     */
    Album album;
    /**
     * No constructor sets coverUrl, so the publisher assigns it after construction.
     */
    public String coverUrl;

    public AlbumEvent(String type) {
        this.type = type;
    }
    public AlbumEvent(String type, Album album) {
        this.type = type;
        this.album = album;
    }

    public AlbumEvent(String type, Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    public Album getAlbum() {
        return album;
    }
}
