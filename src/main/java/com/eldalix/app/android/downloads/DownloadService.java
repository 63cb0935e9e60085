package com.eldalix.app.android.downloads;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.eldalix.app.android.downloads.DownloadManager.DownloadProgressListener;
import com.eldalix.app.android.downloads.DownloadManager.FailureInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * A bound service for downloads. Allows the user to bind to this and receive download notifications
 * after leaving the activity.
 */
public class DownloadService extends Service {

    /**
     * The service stays alive while a download runs or a client is bound. Each download increments
     * mDownloadCount, and the last one to finish stops the service if nothing is bound.
     */
    private final DownloadServiceBinder mBinder;
    private final DownloadManager mDownloadManager;
    private boolean mBound;

    private AtomicInteger mDownloadCount;

    /**
     * Creates a new download service
     */
    public DownloadService() {
        mBinder = new DownloadServiceBinder();
        mDownloadManager = new DownloadManager();
        mDownloadCount = new AtomicInteger(0);
    }

    /**
     * Returns whether or not we are bound to any clients
     */
    protected boolean isBound() {
        return mBound;
    }

    @Override
    public IBinder onBind(Intent intent) {
        mBound = true;
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        mBound = false;
        // Unbinding stops the service only if no downloads are still pending.
        stopSelfIfNeeded();
        // Returning true makes later binds arrive through onRebind rather than onBind.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        mBound = true;
    }

    /**
     * Starts a download
     * @param url The url to connect to
     * @param saveTo The location to download to
     * @param listener The listener to notify on completion or progress change
     */
    public void doDownload(String url, File saveTo, DownloadProgressListener<File> listener) {
        onDownloadRequested();
        ProgressListenerWrapper<File> wrapper = new ProgressListenerWrapper<>(listener);
        mDownloadManager.doDownload(url, saveTo, wrapper);
    }

    /**
     * Starts a download
     * @param url The url to connect to
     * @param listener The listener to notify on completion or progress change
     */
    public void doDownload(String url, DownloadProgressListener<JSONObject> listener) {
        onDownloadRequested();
        ProgressListenerWrapper<JSONObject> wrapper = new ProgressListenerWrapper<>(listener);
        mDownloadManager.doDownload(url, wrapper);
    }

    private void startSelf() {
        Intent service = new Intent(this, DownloadService.class);
        startService(service);
    }

    private void onDownloadRequested() {
        mDownloadCount.incrementAndGet();
        // The service is started as well as bound, so it is not destroyed when the last client
        // unbinds mid-download. For bind, download, unbind, a count of 1 keeps it running until
        // the download finishes.
        startSelf();
    }

    final void onDownloadFinished() {
        // Runs once per download through the wrapper. With two downloads, the first finish leaves
        // 1 and does not stop; the second leaves 0 and stops if unbound.
        if (mDownloadCount.decrementAndGet() <= 0) {
            stopSelfIfNeeded();
        }
    }

    private void stopSelfIfNeeded() {
        if (mDownloadCount.get() <= 0 && !isBound()) {
            stopSelf();
        }
    }

    /**
     * Simple binder for the download service
     */
    public class DownloadServiceBinder extends Binder {

        /**
         * Returns this as the download service
         * @return This as the download service
         */
        public DownloadService getDownloadService() {
            // Returns the service object itself, so this only works for clients in the same
            // process.
            return DownloadService.this;
        }
    }

    /**
     * A wrapper around a progress listener meant to detect when a download completes for a service.
     */
    class ProgressListenerWrapper<Result> extends DownloadProgressListenerWrapper<Result> {

        /**
         * Creates a wrapper around an existing listener
         * @param listener The listener to call through to
         */
        public ProgressListenerWrapper(DownloadProgressListener listener) {
            super(listener);
        }

        @Override
        public void onDownloadComplete(Result result) {
            super.onDownloadComplete(result);
            // The count drops only after the caller's listener has run.
            onDownloadFinished();
        }

        @Override
        public void onDownloadFailed(FailureInfo info) {
            super.onDownloadFailed(info);
            onDownloadFinished();
        }
    }
}
