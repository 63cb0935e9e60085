/*
 * Contract for a media source that organizes Media into Albums under a root album and keeps valid
 * media URLs apart from invalid ones. It also takes a MediaLibrary listener. Albums are replaced
 * with setAlbums, extended with addAlbum and emptied with clearAlbums, and an album's media is
 * loaded by album id. isDeviceLocal and isPlaceholder let callers tell libraries apart beyond what
 * getType reports.
 */
package com.selneza.interfaces;

import com.selneza.api.service.Managers.MediaLibrary;
import com.selneza.enums.MediaEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.model.Album;
import com.selneza.model.Media;

import java.util.HashSet;
import java.util.List;

public interface IMediaLibrary {

    boolean isPlaceholder();

    String getTitle();

    int getCount();

    List<String> getValidMediaUrls();

    HashSet<String> getInvalidMediaUrls();

    Media getMediaByUrl(String url);

    Media getMediaByUrl(String url, MediaEnum mediaEnum);

    boolean downloadMedia();

    List<Album> getNonEmptyAlbums();

    List<Album> getNonEmptyAlbums(List<Album> imageAlbums);

    List<Album> getSortedAlbums(List<Album> albums);

    Media getPreviewMedia();

    void setPreviewMedia(Media previewMedia);

    MediaLibraryEnum getType();

    void setAlbums(List<Album> imageAlbums);

    Album getRootAlbum();

    Album getAlbumById(String rootAlbumId);

    List<Album> getAlbums();

    void loadRootAlbum();

    void addAlbum(Album album);

    void addMediaToAlbum(String  rootAlbumId, Media media);

    void loadAlbumMedia(String albumId);

    List<Media> getInvalidMedia();

    void deleteInvalidMedia();

    void clearAlbums();

    void setMediaLibraryListener(MediaLibrary.IMediaLibraryListener mediaLibraryListener);

    void validateMedia(HashSet<String> validUrls);

    void logout();

    boolean isDeviceLocal();
}
