/*
 * Turns one album's photo listing into media on that album, then reports the result to the library
 * under the album's id. Each entry goes through makePhoto before onAlbumLoadSuccess; on error
 * onAlbumLoadFail is always called, even when the exception is null.
 */
package com.selneza.android.photo.media_libraries;

import android.util.Log;

import com.pluscubed.picasaclient.PicasaClient.PicasaPhotoCallback;
import com.pluscubed.picasaclient.model.PhotoEntry;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.model.Album;

import java.util.List;

class FolderContentCallback implements PicasaPhotoCallback {

    final PicasaMediaLibrary library;
    final Album album;

    FolderContentCallback(PicasaMediaLibrary library, Album album) {
        this.library = library;
        this.album = album;
    }

    @Override
    public void onLoadPhotoSuccess(List<PhotoEntry> photos) {
        for (PhotoEntry photoEntry : photos) {
            Log.w(PicasaMediaLibrary.TAG, "photo: " + photoEntry.getTitle());
            library.makePhoto(photoEntry, album);
        }

        library.onAlbumLoadSuccess(album.getId());
    }

    @Override
    public void onClientError(Exception e) {
        if (e != null) {
            // An IllegalAccessException whose message contains "HTTP" removes the stored Google
            // account and empties the library's albums; any other error is only logged.
            if (e instanceof IllegalAccessException && e.getMessage().contains("HTTP")) {
                new UserPrefs().removeGoogleAccount();
                library.clearAlbums();
            } else {
                Log.e(PicasaMediaLibrary.TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        }

        library.onAlbumLoadFail(album.getId());
    }
}
