/*
 * Keeps a registry of media libraries with at most one per library type, and answers lookups
 * across them. registerLibrary replaces a same-type library and carries over media already loaded
 * for matching albums. The lookup methods scan in registration order and return the first non-null
 * hit. clear drops only retailer libraries, and logoutCloudMediaAccounts logs out cloud ones while
 * leaving them registered.
 */
package com.selneza.api.service.Managers;

import com.selneza.enums.MediaEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.Album;
import com.selneza.model.Media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MedialLibraryManager {

    private AlbumManager albumManager = new AlbumManager();
    /**
     * registerLibrary keeps this list to one entry per type.
     */
    List<IMediaLibrary> libraries = new ArrayList<>();

    public void registerLibrary(IMediaLibrary library) {
        // replace any library of the same type, keeping media already loaded for its albums
        for (Iterator<IMediaLibrary> iterator = libraries.iterator(); iterator.hasNext();) {
            IMediaLibrary e = iterator.next();
            if (e.getType() == library.getType()) {
                // Only cached albums holding at least one media donate their media; new albums
                // without a match keep their own.
                for (Album album : library.getAlbums()) {
                    Album cache = e.getAlbumById(album.getId());
                    if(cache != null && cache.getMediaCount() > 0) {
                        album.setMedia(cache.getMedias());
                    }
                }
                // Remove the current element from the iterator and the list.
                iterator.remove();
            }
        }
        // Appended at the end, so a re-registered type moves to the back of the search order.
        libraries.add(library);
    }

    public List<IMediaLibrary> getMediaLibraries() {
        // Read-only view backed by the live list, so later registrations show through it.
        return Collections.unmodifiableList(libraries);
    }

    public IMediaLibrary getMediaLibraryByType(MediaLibraryEnum type) {
        // No early exit, so the last match would win; registerLibrary's one-per-type rule leaves
        // at most one.
        IMediaLibrary found = null;
        for (IMediaLibrary lib : libraries) {
            if (lib.getType() == type)
                found = lib;
        }
        return found;
    }

    public IMediaLibrary getMediaLibraryByPhotoSource(PhotoSourceEnum photoSource) {
        for (IMediaLibrary lib : libraries) {
            // Matches the type's name string against the photo source text, ignoring case; the
            // first match wins.
            if (lib.getType().getName().equalsIgnoreCase(photoSource.getText()))
                return lib;
        }
        return null;
    }

    public void clear() {
        synchronized (libraries) {
            for (Iterator<IMediaLibrary> iterator = libraries.iterator(); iterator.hasNext();) {
                IMediaLibrary e = iterator.next();
                // Only RETAILER libraries are removed; every other library stays registered.
                if (e.getType() == MediaLibraryEnum.RETAILER) {
                    // Remove the current element from the iterator and the list.
                    iterator.remove();
                }
            }
        }
    }

    public Media getPhotoMediaByUrl(String url) {
        return getMediaByUrl(url, MediaEnum.PHOTO);
    }

    public Media getMediaByUrl(String url, MediaEnum mediaType) {
        Media media = null;
        // The first library returning non-null wins; the result is null when none match or nothing
        // is registered.
        for (IMediaLibrary library : libraries) {
            media = library.getMediaByUrl(url, mediaType);
            if (media != null)
                break;
        }
        return media;
    }


    public Media getMediaByUrl(String url) {
        Media media = null;
        for (IMediaLibrary library : libraries) {
            media = library.getMediaByUrl(url);
            if (media != null)
                break;
        }
        return media;
    }

    public Album getMediaAlbumById(String id) {
        Album album = null;
        for (IMediaLibrary library : libraries) {
            album = library.getAlbumById(id);
            if (album != null)
                break;
        }
        return album;
    }

    public AlbumManager getAlbumManager() {
        return albumManager;
    }

    public void logoutCloudMediaAccounts() {
        for (IMediaLibrary library : libraries) {
            // Cloud libraries are logged out but stay in the list.
            if (MediaLibraryEnum.isCloudMedia(library.getType())) {
                library.logout();
            }
        }
    }
}
