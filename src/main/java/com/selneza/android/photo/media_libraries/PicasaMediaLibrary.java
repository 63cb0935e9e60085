/*
 * Serves a user's Google Photos albums as a cloud media library through the Picasa client.
 * loadRootAlbum and loadAlbumMedia send requests whose callbacks call buildPicasaRootAlbum,
 * buildAlbum, buildAlbumMedia and makePhoto, then onAlbumLoadSuccess or onAlbumLoadFail, which
 * route to the listener by comparing the id with ROOT_ALBUM_ID. Login goes through the Google
 * account manager, whose listener methods set the client token and report to the callback stored
 * by login, so login must run before them.
 */
package com.selneza.android.photo.media_libraries;

import android.util.Log;

import com.pluscubed.picasaclient.PicasaClient;
import com.pluscubed.picasaclient.PicasaClient.PicasaPhotoCallback;
import com.pluscubed.picasaclient.PicasaLoginListener;
import com.pluscubed.picasaclient.model.AlbumEntry;
import com.pluscubed.picasaclient.model.MediaGroup;
import com.pluscubed.picasaclient.model.PhotoEntry;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.BasePniActivity;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Album;
import com.selneza.model.Media;
import com.selneza.model.PicasaMedia;
import com.selneza.utility.PniStringUtility;

import java.util.ArrayList;

public class PicasaMediaLibrary extends CloudMediaLibrary implements PicasaLoginListener, PniGoogleAccountManager.PniGoogleAccountListener {
    final static String TAG = PicasaMediaLibrary.class.getSimpleName();
    private CloudMediaCallback cloudMediaCallback;

    public PicasaMediaLibrary(String userId) {
        super(userId);
        previewMedia = new Media.Builder().photoSource(PhotoSourceEnum.GOOGLE_PHOTOS).build();
        type = MediaLibraryEnum.GOOGLE_PHOTOS;
    }

    @Override
    public void loadRootAlbum() {
        // The albums are cleared and the token is reloaded from stored preferences before the
        // request, so a reload starts empty and uses the saved account token.
        albums.clear();
        PicasaClient.get().setToken(new UserPrefs().getGoogleAccountToken());
        makeRootAlbumRequest();
    }

    @Override
    public void loadAlbumMedia(String albumId)
    {
        Album album = getAlbumById(albumId);
        // An id with no matching album is ignored, and no load result is reported for it.
        if (album != null) {
            Log.i(TAG, "loading album media for: " + album.getName());
            // The media list is reset first, so the photos the folder callback adds replace an
            // earlier load instead of being appended to it.
            album.setMedia(new ArrayList<Media>());
            makeAlbumMediaRequest(album, albumId);
        }
    }

    @Override
    public void addMediaToAlbum(String parentFolderId, Media media) {
        Album album = getAlbumById(parentFolderId);

        if (album != null) {
            album.addMedia(media);
        }
    }

    @Override
    public boolean isLoggedIn() {
        return PniGoogleAccountManager.getManager().isLoggedIn();
    }

    /**
     * * PICASA MEDIA LIBRARY LOGIC* *
     */

    final void buildPicasaRootAlbum(String userId, int mediaCount) {
        // The root album's id and name are both the user id, and its media count is the number of
        // albums. Because ROOT_ALBUM_ID is reassigned here, the success and fail routing below
        // relies on this step.
        ROOT_ALBUM_ID = userId;
        rootAlbum = new Album.Builder().id(ROOT_ALBUM_ID).MediaCount(mediaCount).Name(ROOT_ALBUM_ID).build();
        addAlbum(rootAlbum);
    }


    final void buildAlbum(Album rootAlbum, AlbumEntry picasaAlbum) {
        Album.Builder albumBuilder = new Album.Builder();
        String albumId = String.valueOf(picasaAlbum.getGphotoId());

        // An empty id stops the build with a NullPointerException that names the album title, so
        // no album is registered without an id.
        if (PniStringUtility.isNullOrEmpty(albumId)) {
            throw new NullPointerException("invalid album: " + picasaAlbum.getTitle());
        }
        albumBuilder.CreateDateTime(String.valueOf(picasaAlbum.getGphotoTimestamp())).
                id(albumId).
                MediaCount(picasaAlbum.getGphoto$numphotos().getBody()).
                Name(getAlbumName(picasaAlbum.getTitle(), picasaAlbum)).
                url("ALBUM_ICON_URL").
                parentId(rootAlbum.getId()).
                PhotoSource(PhotoSourceEnum.GOOGLE_PHOTOS);

        Album newAlbum = albumBuilder.build();
        Media.Builder mediaBuilder = new Media.Builder();
        // The cover uses the first content URL in the album's media group and carries the album's
        // photo count. An empty contents list throws IndexOutOfBoundsException.
        mediaBuilder.url(picasaAlbum.getMediaGroup().getContents().get(0).getUrl()).isAlbum(true).mediaCount(picasaAlbum.getGphoto$numphotos().getBody());

        newAlbum.setCoverMedia(mediaBuilder.build());
        addAlbum(newAlbum);
    }

    private void makeRootAlbumRequest() {
        PicasaClient.get().makeRootAlbumRequest(new RootAlbumCallback(this));
    }

    private String getAlbumName(String title, AlbumEntry albumEntry) {
        String type = albumEntry.getGphotoAlbumType();

        // Album types "InstantUpload" and "Buzz" get fixed display names, and every other type
        // keeps its own title.
        if ("InstantUpload".equals(type)) {
            title = PhotoSourceEnum.GOOGLE_PHOTOS.getText();
        } else if ("Buzz".equals(type)) {
            title = "Google+";
        }

        return title;
    }


    /**
     * Adds an album media item into the parent album's media. The item has the same id as the
     * album that buildAlbum creates, so the parent lists each album as an entry.
     */
    final void buildAlbumMedia(String parentId, AlbumEntry picasaAlbum) {
        Media.Builder builder = new Media.Builder();
        Log.i(TAG, "folder name: " + picasaAlbum.getTitle());
        builder.Name(getAlbumName(picasaAlbum.getTitle(), picasaAlbum));
        builder.isHeader(false);
        builder.isAlbum(true);
        builder.id(String.valueOf(picasaAlbum.getGphotoId()));
        builder.photoSource(PhotoSourceEnum.GOOGLE_PHOTOS);
        builder.url("ALBUM_ICON_URL");

        addMediaToAlbum(parentId, builder.build());
    }


    final void makePhoto(PhotoEntry photoEntry, Album album) {
        MediaGroup mediaGroup = photoEntry.getMediaGroup();

        // The media is built from the first thumbnail URL, the title, the width, the height and
        // the size parsed as a long. A size that isn't numeric throws NumberFormatException.
        PicasaMedia newMedia = new PicasaMedia(mediaGroup.getMedia$thumbnail().get(0).getUrl(), photoEntry.getTitle(), photoEntry.getGphotoWidth(), photoEntry.getGphotoHeight(), Long.parseLong(photoEntry.getGphotoSize().getBody()));
        // The link is the first content URL, and the MIME type is read from that same content
        // entry.
        newMedia.setLink(mediaGroup.getContents().get(0).getUrl());
        String mimeType = mediaGroup.getContents().get(0).getType();

        // The same dimensions, MIME type and size are recorded under both the media URL and its
        // original-image link, each checked against the app's maximum file size and minimum pixel
        // dimension.
        Pni.get().state.getUriDetailManager().addMetadata(newMedia.getUrl(), newMedia.getWidth(), newMedia.getHeight(), mimeType, newMedia.getFileSize(), PniApp.getInstance().getMaxFileSizeLimit(), PniApp.getInstance().getMinImagePixelDimensionLimit());
        Pni.get().state.getUriDetailManager().addMetadata(newMedia.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL), newMedia.getWidth(), newMedia.getHeight(), mimeType, newMedia.getFileSize(), PniApp.getInstance().getMaxFileSizeLimit(), PniApp.getInstance().getMinImagePixelDimensionLimit());
        album.addMedia(newMedia);

    }

    private void makeAlbumMediaRequest(final Album album, String albumId) {
        PicasaClient.get().makeAlbumMediaRequest(albumId, getFolderContentCallback(album));
    }

    private PicasaPhotoCallback getFolderContentCallback(final Album album) {
        return new FolderContentCallback(this, album);
    }

    public void login(final CloudMediaCallback callback, BasePniActivity activity) {
        PicasaClient.get().attachActivity(activity);
        // The callback is kept so that the login listener methods below can report the result.
        cloudMediaCallback = callback;
        clearAlbums();
        PniGoogleAccountManager.getManager().login();
    }

    final void onAlbumLoadFail(String albumId) {
        if (listener != null) {
            // When the root request fails, the whole album list has failed; any other id means one
            // album's media failed. Without a listener, nothing is reported.
            if (ROOT_ALBUM_ID.equals(albumId)) {
                listener.onAlbumsLoadFail(MediaLibraryEnum.GOOGLE_PHOTOS);
            } else {
                listener.onAlbumMediaLoadFail(this, albumId);
            }
        }
    }

    final void onAlbumLoadSuccess(String albumId) {
        if (listener != null) {
            if (albumId.equals(ROOT_ALBUM_ID)) {
                listener.onAlbumsLoadSuccess(MediaLibraryEnum.GOOGLE_PHOTOS);
            } else {
                listener.onAlbumMediaLoadSuccess(this);
            }
        }
    }

    @Override
    public void logout() {
        // The parent clears the shared library state first, then the client session ends, then the
        // account manager logs out. A NullPointerException from the manager's logout is ignored.
        super.logout();
        PicasaClient.get().logout();

        try {
            PniGoogleAccountManager.getManager().logout();
        } catch (NullPointerException e) {
        }
    }

    /**
     * * PNI GOOGLE ACCOUNT MANAGER LOGIC * *
     */

    @Override
    public void onLoginError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()));
        cloudMediaCallback.onLoginFail();
    }


    @Override
    public void onLoginCompleted() {
        cloudMediaCallback.onLoginSuccess(this);
    }

    @Override
    public void onAuthenticated(String token) {
        // The token is set before success is reported, so later album requests are sent with it.
        PicasaClient.get().setToken(token);
        onLoginCompleted();
    }

    @Override
    public void onAuthenticationError(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()));
        cloudMediaCallback.onLoginFail();
    }


}
