package com.eldalix.app.android.downloads;

import android.content.Context;
import android.content.Intent;

import com.eldalix.app.android.downloads.DownloadManager.DownloadProgressListener;
import com.eldalix.app.android.downloads.DownloadManager.FailureInfo;

import java.io.File;

/**
 * Manages connecting to the downloading service in the background, starting a download task,
 * and then closing the connection to the service.
 */

public class BackgroundDownloadTask<Result> {

    /**
     * Set only in start(), so close() expects start() to have run first.
     */
    private DownloadServiceConnection mConnection;
    File mDownloadTo;
    String mUrl;
    DownloadProgressListener<Result> mListener;
    private Context mContext;

    public BackgroundDownloadTask(Context context, String url, File downloadTo, DownloadProgressListener<Result> listener) {
        this(context, url, listener);
        // When no target file is set, start() runs the JSON download instead.
        mDownloadTo = downloadTo;
    }

    /**
     * Creates a new manager for downloading
     *
     * @param context  The calling context
     * @param url      The url to connect to
     * @param listener The listener to notify on progress or completion
     */
    public BackgroundDownloadTask(Context context, String url, DownloadProgressListener<Result> listener) {
        // The application context is used so the binding does not hold on to a calling activity.
        mContext = context.getApplicationContext();
        mUrl = url;
        initDownloadListener(listener);
    }

    /**
     * Overrides the current listener
     *
     * @param listener The listener for downloading
     */
    protected final void initDownloadListener(DownloadProgressListener<Result> listener) {
        // The listener is wrapped so the service is unbound after the first complete or failed
        // callback.
        mListener = new CleanupDownloadProgressListenerWrapper<>(listener);
    }

    /**
     * Starts the download
     */
    public void start() {
        Intent service = new Intent(mContext, DownloadService.class);
        mConnection = new DownloadServiceConnection() {
            @Override
            protected void onDownloadServiceConnected(DownloadService downloadService) {
                super.onDownloadServiceConnected(downloadService);
                // The download begins only once binding succeeds. BIND_AUTO_CREATE creates the
                // service if it is not running.
                if (mDownloadTo != null) {
                    downloadService.doDownload(mUrl, mDownloadTo, (DownloadProgressListener) mListener);
                } else {
                    downloadService.doDownload(mUrl, (DownloadProgressListener) mListener);
                }
            }
        };
        mContext.bindService(service, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Cleans up the connection
     */
    final void close() {
        mContext.unbindService(mConnection);
    }

    /**
     * Simple wrapper listener to clean up when downloads complete or fail
     *
     * @param <Result> The value type that is passed in on a download completion
     */
    class CleanupDownloadProgressListenerWrapper<Result> extends DownloadProgressListenerWrapper<Result> {

        public CleanupDownloadProgressListenerWrapper(DownloadProgressListener listener) {
            super(listener);
        }

        @Override
        public void onDownloadComplete(Result result) {
            super.onDownloadComplete(result);
            // Unbinding after the caller's listener has run lets the service stop once no
            // downloads remain and no client is bound.
            BackgroundDownloadTask.this.close();
        }

        @Override
        public void onDownloadFailed(FailureInfo info) {
            super.onDownloadFailed(info);
            BackgroundDownloadTask.this.close();
        }
    }
}
