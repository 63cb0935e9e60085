package com.eldalix.app.android.config;

import android.content.Context;

import com.eldalix.app.android.downloads.BackgroundDownloadTask;
import com.eldalix.app.android.downloads.DownloadManager;
import com.raizlabs.android.coreutils.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Downloads payloads based on urls to local storage
 */
public class LocalPayloadDownloader {

    public static interface LocalPayloadDownloadDelegate {
        /**
         * Called when data is successfully downloaded.</p>
         * <p/>
         * The delegate is responsible for importing the data.  If it fails this should
         * return false and nothing else will be done.  If it succeeds this should return
         * true and the LocalPayloadDownloader will handle the timestamp as long as
         * LocalPayloadDownloader.tryDownload is called with the newly downloaded timestamp.
         * If that timestamp is not available in all cases, call LocalPayloadHelper.setLocalTimestamp
         * from the delegate to update the timestamp explicitly.
         *
         * @param stream the input stream containing the downloaded data.
         */
        public boolean readStream(InputStream stream);

        /**
         * Called after the download completes and the stream is handled via readStream
         */
        public void onDownloadComplete();

        /**
         * Called if the download fails.
         */
        public void onDownloadFailed();
    }

    LocalPayloadHelper mPayloadHelper;
    private boolean mAlwaysDownload;
    LocalPayloadDownloadDelegate mDelegate;

    /**
     * Prevents a second download from starting while one is in flight; cleared on every completion
     * and failure path.
     */
    boolean isDownloading = false;

    public LocalPayloadDownloader(LocalPayloadHelper payloadHelper, boolean alwaysDownload, LocalPayloadDownloadDelegate delegate) {
        mPayloadHelper = payloadHelper;
        mAlwaysDownload = alwaysDownload;
        mDelegate = delegate;
    }

    public void tryDownload(Context context, String url, long timestamp) {
        tryDownload(context, url, timestamp, true);
    }

    /**
     * Downloads only when mAlwaysDownload is set or the stored timestamp differs from timestamp. A
     * failed first attempt retries once with allowRetry false; only the second failure reaches the
     * delegate.
     */
    final void tryDownload(final Context context, final String url, final long timestamp, final boolean allowRetry) {
        final Context applicationContext = context.getApplicationContext();
        if (!isDownloading && (mAlwaysDownload || mPayloadHelper.isDirty(timestamp))) {
            isDownloading = true;
            // Removes leftover data from an earlier attempt so the task writes into a fresh temp
            // file.
            if (mPayloadHelper.getTempFile().exists()) {
                mPayloadHelper.getTempFile().delete();
            }
            BackgroundDownloadTask<File> task = new BackgroundDownloadTask<>(applicationContext, url, mPayloadHelper.getTempFile(), new DownloadManager.DownloadFileListener() {
                @Override
                public void onProgressChanged(long downloadSize, long totalSize) {
                }

                @Override
                public void onDownloadFailed(DownloadManager.FailureInfo info) {
                    onDownloadFailed();
                }

                private void onDownloadFailed() {
                    // Cleared before the retry, otherwise the retry's isDownloading check would
                    // skip it.
                    isDownloading = false;
                    if (allowRetry) {
                        // The retry goes through the same isDownloading and isDirty checks as a
                        // first attempt.
                        tryDownload(applicationContext, url, timestamp, false);
                    } else {
                        mDelegate.onDownloadFailed();
                    }
                }

                @Override
                public void onDownloadComplete(File file) {
                    try {
                        File tempFile = mPayloadHelper.getTempFile();
                        FileInputStream inputStream = new FileInputStream(tempFile);
                        // Only accepted data replaces the local file and records timestamp;
                        // rejected data is deleted, and the previous local file and timestamp
                        // stay.
                        if (mDelegate.readStream(inputStream)) {
                            mPayloadHelper.moveTempFileLocal(timestamp);
                        } else {
                            tempFile.delete();
                            Logger.w(LocalPayloadDownloader.class.getSimpleName(), "Delegate rejected downloaded data for " + url);
                        }
                    } catch (FileNotFoundException exception) {
                        Logger.e(LocalPayloadDownloader.class.getSimpleName(), "Failed to parse successful download", exception);
                    }

                    isDownloading = false;
                    // Reached after accepted and rejected reads and after an open failure;
                    // onDownloadFailed is used only when the download itself fails.
                    mDelegate.onDownloadComplete();
                }
            });
            task.start();
        }
    }
}
