/*
 * Downloads a photo known to the media library manager onto the device and records which URLs
 * finished, so a caller can check a whole set with allFilesDownloaded. downloadFile looks up the
 * Media and its library. Google Drive photos are fetched here over HTTP on a new thread, Dropbox
 * photos are handed to the Dropbox library with a relay listener, and any other library is
 * reported as not downloadable. Every outcome reaches the registered listener, if there is one,
 * and the downloaded set survives recreation through saveState and restoreState.
 */
package com.selneza.android.photo.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.selneza.android.photo.media_libraries.DropboxMediaLibrary;
import com.selneza.android.photo.media_libraries.GoogleDriveMediaLibrary;
import com.selneza.android.photo.media_libraries.PniGoogleAccountManager;
import com.selneza.api.helpers.Pni;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads cloud photos that must be on the device before they can be used (Dropbox, Google
 * Drive), and remembers which URLs are downloaded.
 */
public class PniDownloadManager {

    public interface IDownloadManagerListener {
        void onDownloadSuccess(Media media, String localPath);

        void onDownloadError(int errorCode);
    }

    /** The URL is not a photo of any library. */
    public static final int ERROR_UNKNOWN_MEDIA = 900;
    /** The photo's library does not download. */
    public static final int ERROR_NOT_DOWNLOADABLE = 901;
    /** The photo's service did not hand out the file. */
    public static final int ERROR_DOWNLOAD_FAILED = 902;

    /**
     * Bundle key under which saveState stores the downloaded URLs and restoreState reads them
     * back.
     */
    private static final String DOWNLOADED_KEY = PniDownloadManager.class.getSimpleName() + ".DOWNLOADED";

    private final Context context;
    /**
     * Synchronized since Drive downloads add to it from a worker thread.
     */
    private final Set<String> downloaded = Collections.synchronizedSet(new HashSet<String>());
    /**
     * At most one listener is held; unregister clears it, and results that arrive afterwards are
     * dropped.
     */
    private IDownloadManagerListener listener;

    public PniDownloadManager(Context context) {
        this.context = context;
    }

    public void setListener(IDownloadManagerListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        this.listener = null;
    }

    public void downloadFile(String url) {
        // A URL the manager does not know ends here with ERROR_UNKNOWN_MEDIA.
        Media media = Pni.get().state.getMedialLibraryManager().getMediaByUrl(url);
        if (media == null) {
            reportError(ERROR_UNKNOWN_MEDIA);
            return;
        }
        IMediaLibrary library = Pni.get().getMediaLibraryByPhotoSource(media.getPhotoSource());
        if (library instanceof GoogleDriveMediaLibrary) {
            downloadFromDrive(media);
            return;
        }
        if (!(library instanceof DropboxMediaLibrary)) {
            reportError(ERROR_NOT_DOWNLOADABLE);
            return;
        }
        DropboxMediaLibrary dropbox = (DropboxMediaLibrary) library;
        // The relay marks the URL downloaded before forwarding, so allFilesDownloaded already
        // includes it when the caller's listener runs. It reads the listener field at callback
        // time, so a listener that is replaced or cleared in between is honoured.
        dropbox.setDownloadListener(new IDownloadManagerListener() {
            @Override
            public void onDownloadSuccess(Media media, String localPath) {
                setDownloadSuccess(media.getUrl());
                if (listener != null) {
                    listener.onDownloadSuccess(media, localPath);
                }
            }

            @Override
            public void onDownloadError(int errorCode) {
                reportError(errorCode);
            }
        });
        dropbox.downloadFile(media);
    }

    /**
     * A Drive photo: its download URL, with the signed-in account's Drive token, saved to the
     * Downloads folder on a worker thread.
     */
    private void downloadFromDrive(final Media media) {
        // Built on the calling thread, so the Drive token is read when downloadFile is called.
        final Request request = new Request.Builder().url(GoogleDriveMediaLibrary.getDownloadUrl(media))
                .header("Authorization", PniGoogleAccountManager.getManager().getGoogleDriveToken()).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The name is the URL's hash code in hex followed by the photo name with spaces
                // removed, so "My Photo.jpg" becomes that hex prefix plus "MyPhoto.jpg". A repeat
                // download of the same Media writes to the same file.
                File file = new File(folder, Integer.toHexString(media.getUrl().hashCode()) + media.getName().replaceAll(" ", ""));
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    // A non-2xx status ends with ERROR_DOWNLOAD_FAILED, and nothing is written.
                    if (!response.isSuccessful()) {
                        reportError(ERROR_DOWNLOAD_FAILED);
                        return;
                    }
                    folder.mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // The whole body is read into memory, then written in one go.
                        out.write(response.body().bytes());
                    }
                } catch (IOException e) {
                    reportError(ERROR_DOWNLOAD_FAILED);
                    return;
                }
                // Listeners here are called on the worker thread, not the main thread.
                setDownloadSuccess(media.getUrl());
                if (listener != null) {
                    listener.onDownloadSuccess(media, file.getAbsolutePath());
                }
            }
        }).start();
    }

    private void reportError(int code) {
        if (listener != null) {
            listener.onDownloadError(code);
        }
    }

    public void setDownloadSuccess(String url) {
        downloaded.add(url);
    }

    public boolean allFilesDownloaded(List<String> urls) {
        // Returns true for an empty list; URLs must match as exact strings.
        return downloaded.containsAll(urls);
    }

    public void saveState(Bundle outState) {
        outState.putStringArrayList(DOWNLOADED_KEY, new ArrayList<>(downloaded));
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null && savedState.getStringArrayList(DOWNLOADED_KEY) != null) {
            downloaded.addAll(savedState.getStringArrayList(DOWNLOADED_KEY));
        }
    }
}
