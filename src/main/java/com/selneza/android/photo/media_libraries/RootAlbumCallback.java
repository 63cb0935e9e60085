/*
 * Builds the root album, plus one album for each entry in the Picasa album listing, then reports
 * the result under the root id. Each entry is first added as a media item in the root and then
 * registered as an album. After the loop, the root is marked as fully loaded.
 */
package com.selneza.android.photo.media_libraries;

import android.util.Log;

import com.pluscubed.picasaclient.PicasaClient.PicasaAlbumCallback;
import com.pluscubed.picasaclient.model.AlbumEntry;
import com.selneza.android.photo.util.UserPrefs;

import java.util.List;

class RootAlbumCallback implements PicasaAlbumCallback {

    final PicasaMediaLibrary library;

    RootAlbumCallback(PicasaMediaLibrary library) {
        this.library = library;
    }

    @Override
    public void onLoadAlbumSuccess(String userId, List<AlbumEntry> albums) {
        // The root is built first because the loop reads library.rootAlbum. For example, four
        // entries give the root a media count of 4 and four album items.
        library.buildPicasaRootAlbum(userId, albums.size());
        for (AlbumEntry albumEntry : albums) {
            Log.w(PicasaMediaLibrary.TAG, "album: " + albumEntry.getTitle());

            library.buildAlbumMedia(library.rootAlbum.getId(), albumEntry);
            library.buildAlbum(library.rootAlbum, albumEntry);


        }
        // The root's media is already complete here, since every album item was added in the loop
        // above.
        library.rootAlbum.setAllMediaLoaded(true);
        library.onAlbumLoadSuccess(library.rootAlbum.getId());
    }

    @Override
    public void onClientError(Exception e) {
        if (e != null) {
            if (e instanceof IllegalAccessException && e.getMessage().contains("HTTP")) {
                new UserPrefs().removeGoogleAccount();
                library.clearAlbums();
            } else {
                Log.e(PicasaMediaLibrary.TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        }

        library.onAlbumLoadFail(library.rootAlbum.getId());
    }
}
