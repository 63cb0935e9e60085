/*
 * Base for cloud-backed media libraries that keep their albums in memory. The constructor and
 * clearAlbums both set up the root album, addAlbum skips ids already present, and URL lookups walk
 * every album's media. Subclasses fill childAlbumList and photoList and then call the helpers that
 * copy them into albums; they also supply the login state and album insertion. CloudMediaCallback
 * reports the three login outcomes.
 */
package com.selneza.android.photo.media_libraries;

import com.selneza.android.photo.R;
import com.selneza.api.service.Managers.MediaLibrary;
import com.selneza.enums.MediaEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.Album;
import com.selneza.model.Media;
import com.squareup.picasso.RequestHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class CloudMediaLibrary extends MediaLibrary {

    public static final int ALBUM_ICON_ID = R.raw.pni_folder_icon;
    public static final String ALBUM_ICON_URL = "ALBUM_ICON_URL";

    protected List<Album> albums = new ArrayList<>();
    protected List<Media> childAlbumList = null;
    protected List<Media> photoList = null;

    protected String title;

    public CloudMediaLibrary(String rootAlbumId) {
        ROOT_ALBUM_ID = rootAlbumId;
        addRootAlbum();
    }

    @Override
    public Media getMediaByUrl(final String lookupUrl, MediaEnum type) {
        // Returns the first media, in album order and then media order, whose type matches and
        // that contains the URL, or null when none does. Each album's media are copied first, so
        // the loop walks a snapshot.
        for(Album album: getAlbums()) {
            List<Media> mediaList = new ArrayList<>(album.getMedias());
            for(Media media: mediaList) {
                if(media.matchesType(type)) {
	            	if(media.containsUrl(lookupUrl)) {
                        return media;
	            	}
				}
            }
        }
	     
		return null;
	}

    @Override
    public Media getMediaByUrl(final String lookupUrl) {
        // Look for media in all albums based on the URL
    	return getMediaByUrl(lookupUrl, null);
    }

    @Override
    public abstract void addMediaToAlbum(String parentId, Media media);

    public abstract boolean isLoggedIn();

    @Override
    public void clearAlbums() {
        albums.clear();
        // Add the root album (which has no parent)
        addRootAlbum();
    }

    @Override
    public void addAlbum(Album album) {
        // Add album to album list if it isn't already there
        if(getAlbumById(album.getId()) == null) {
            albums.add(album);
        }
    }

    @Override
    public boolean isDeviceLocal() {
       return false;
    }

    @Override
    public String getTitle() {
        // title is not assigned here, so it stays null until a subclass sets it.
        return title;
    }

    @Override
    public List<Album> getAlbums() {
        return albums;
    }

    @Override
    public void setAlbums(final List<Album> mAlbums) {
    }

    @Override
    public void setPreviewMedia(final Media previewMedia) {
        this.previewMedia = previewMedia;
    }
    
    @Override
    public boolean isPlaceholder() {
    	return false;
    }

    protected void addChildAlbumsToAlbum(Album newAlbum) {
        // childAlbumList starts null, so it must be filled before this is called.
        for(Media photo : childAlbumList) {
            newAlbum.addMedia(photo);
        }
    }

    protected void addPhotosToAlbum(String parentId) {
        // The same holds for photoList; each item goes through the subclass's addMediaToAlbum with
        // the given parent id.
        for (Media media : photoList) {
            addMediaToAlbum(parentId, media);
        }
    }
    
    /**
	 * Get the cloud library type enum of this library.
	 * @return The cloud library type enum of this library
	 */
	@Override
	public MediaLibraryEnum getType() {
		return type;
	}

    @Override
    public void logout() {
        resetAlbumFlags();
    }

    public RequestHandler getRequestHandler() {
        // Returns null by default; subclasses may override it to supply a Picasso handler.
        return null;
    }

    public static abstract class CloudMediaCallback {

        public abstract void onLoginSuccess(IMediaLibrary library);
        public abstract void onLoginFail();
        public abstract void onLoginCancel();

    }

}
