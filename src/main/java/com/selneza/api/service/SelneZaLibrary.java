/*
 * Wraps a model MediaLibrary as an online, non-local library of type RETAILER, taking its title
 * and links from the wrapped object. setAlbums installs the album list and fills the root album
 * with one album entry per non-empty album, then sorts it. Lookups by name or URL scan that list,
 * addAlbum appends albums not yet present, and loadAlbumMedia hands loading to the manager held by
 * Pni.
 */
package com.selneza.api.service;

import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Managers.MediaLibrary;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Album;
import com.selneza.model.LinkHolder;
import com.selneza.model.Media;

import java.util.List;

public class SelneZaLibrary extends MediaLibrary {

    private final com.selneza.model.MediaLibrary library;
    /**
     * Null until setAlbums runs; getAlbumByName and getMediaByUrl iterate it and would throw
     * before then.
     */
    protected List<Album> albums;

    public SelneZaLibrary(final com.selneza.model.MediaLibrary library) {
        this.ROOT_ALBUM_ID = "SelneZaLibrary_root_album";
        this.library = library;
        // Built with only the photo source set; setAlbums may replace it with the first album's
        // cover.
        this.previewMedia = new Media.Builder().photoSource(PhotoSourceEnum.ONLINE).build();
        this.type = MediaLibraryEnum.RETAILER;
    }

    @Override
    public String getTitle() {
        return library.name;
    }

    @Override
    public List<Album> getAlbums() { return albums; }

    @Override
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        addRootAlbum();

        if (rootAlbum != null) {
            rootAlbum.setPhotoSource(PhotoSourceEnum.ONLINE);
        }
        for (int i = 0; i < this.albums.size(); i++) {
            final Album album = this.albums.get(i);
            if (album != getRootAlbum()) {
                // Only index 0 supplies the preview, and only when that album is not the root; its
                // cover may be null.
                if (i == 0) {
                    previewMedia = album.getCoverMedia();
                    if (previewMedia != null)
                        previewMedia.setPhotoSource(PhotoSourceEnum.ONLINE);

                }

                // Empty albums are skipped, parent id included. For A with 3 media and cover c and
                // B with none, the root gains one album entry with A's name, id and c's URL, and
                // only A gets the root as parent.
                if (album.getMediaCount() > 0 && getRootAlbum()  != null) {
                    final Media.Builder mediaBuilder = new Media.Builder();
                    mediaBuilder.Name(album.getName());
                    mediaBuilder.photoSource(PhotoSourceEnum.ONLINE);
                    mediaBuilder.isAlbum(true);
                    mediaBuilder.id(album.getId());
                    mediaBuilder.CreateDateTime(album.getCreateDateTime());

                    album.setParentId(getRootAlbum().getId());

                    if (album.getCoverMedia() != null)
                        mediaBuilder.url(album.getCoverMedia().getUrl());

                    getRootAlbum().addMedia(mediaBuilder.build());
                }
            }
        }
        if (getRootAlbum() != null)
            getRootAlbum().sortMedia();
    }

    /**
     * Returns the first album whose name equals the argument, or null; every album's name must be
     * non-null.
     */
    public Album getAlbumByName(final String name) {
        for (Album album : albums) {
            if (album.getName().equals(name))
                return album;
        }
        return null;
    }

    /**
     * True only when both strings are non-null and equal.
     */
    private boolean checkLinkForEquality(final String link, final String key){
        return (link != null && key != null && link.equals(key));
    }

    @Override
    public Media getMediaByUrl(final String uuid) {
        return getMediaByUrl(uuid , null);
    }

    @Override
    public Media getMediaByUrl(final String url, final MediaEnum mediaType) {
        // Returns the first media of a matching type, in album then media order, whose URL or
        // self, original, preview or thumbnail link equals url; null when none matches.
        Media mediaFound = null;
        for (Album album : albums) {
            for (Media media : album.getMedias()) {
                if ( (media.getUrl() != null && media.matchesType(mediaType) && media.getUrl().equals(url)) ||
                    (media.getLinks() != null && media.matchesType(mediaType) && (
                        checkLinkForEquality(media.getLinks().getLink(LinkEnum.SELF) , url) ||
                        checkLinkForEquality(media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL) , url) ||
                        checkLinkForEquality(media.getLinks().getLink(LinkEnum.IMAGE_PREVIEW) , url) ||
                        checkLinkForEquality(media.getLinks().getLink(LinkEnum.IMAGE_THUMB) , url) )) ) {
                    mediaFound = media;
                    break;
                }
            }
            if (mediaFound != null)
                break;
        }
        return mediaFound;
    }

    @Override
    public void addAlbum(Album album) {
        // Albums whose id is already present are ignored; others take the root as parent unless
        // they are the root, then go at the end of the list.
        if (getAlbumById(album.getId()) == null) {
            if (getRootAlbum() != null && album != getRootAlbum()) {
                album.setParentId(getRootAlbum().getId());
            }
            albums.add(album);
        }
    }

    public LinkHolder getLinks() {
        return library.getLinks();
    }

    @Override
    public boolean isDeviceLocal() {
        return false;
    }

    @Override
    public boolean isPlaceholder() {
        return false;
    }

    @Override
    public MediaLibraryEnum getType() {
        return MediaLibraryEnum.RETAILER;
    }

    @Override
    public void addMediaToAlbum(String albumId, Media media) {
        //Not Implemented - We want this method to do nothing
    }

    @Override
    public void loadRootAlbum() {
        //Not Implemented
    }

    @Override
    public void clearAlbums() {

    }

    @Override
    public void loadAlbumMedia(String albumId) {
        // Pni.get() returns null until Pni.init has stored a manager, so init must run first.
        Pni.get().loadRetailerAlbumMedia(albumId);
    }

    @Override
    public void logout() {
        resetAlbumFlags();
    }
}
