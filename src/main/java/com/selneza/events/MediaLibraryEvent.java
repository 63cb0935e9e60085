/*
 * Media library event whose type constant names the case. The constructors add the library type
 * and then the album id step by step, or attach an exception instead.
 */
package com.selneza.events;

import com.selneza.enums.MediaLibraryEnum;

public class MediaLibraryEvent extends BaseEvent {
    public static final String ALBUM_LOAD_FAIL = "albumLoadLoadFailEvent";
    public static final String ALBUM_LOAD_SUCCESS = "albumLoadedSuccessEvent";
    public static final String ALBUM_MEDIA_LOAD_FAIL = "albumMediaLoadFailEvent";
    public static final String MEDIA_VALIDATED = "mediaLibraryValidationEvent";
    public static final String RELOAD_ALBUMS = "reloadAlbumsEvent";
    public static final String RELOAD_ALBUM_MEDIA = "reloadAlbumMedia";
    /**
     * Null unless a constructor taking a MediaLibraryEnum was used.
     */
    public MediaLibraryEnum libraryType;
    /**
     * Set only by the three-argument constructor, so it is null for the other cases.
     */
    public String albumId;

    public MediaLibraryEvent(String type) {
        super(type);
    }
    public MediaLibraryEvent(String type, MediaLibraryEnum libraryType) {
        super(type);
        this.libraryType = libraryType;
    }
    public MediaLibraryEvent(String type,MediaLibraryEnum libraryType, String albumId) {
        // Delegates to the two-argument constructor so type and libraryType are set before
        // albumId.
        this(type, libraryType);
        this.albumId = albumId;
    }

    public MediaLibraryEvent(String type, Exception exception) {
        super(type, exception);
    }
}
