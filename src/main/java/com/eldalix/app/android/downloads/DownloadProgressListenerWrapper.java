/*
 * Forwards each of the three download callbacks to a wrapped listener and drops them when that
 * listener is null. Subclasses in the download classes override completion and failure, call super
 * first, then do their own cleanup, so the wrapped listener hears the outcome before that cleanup
 * runs.
 */
package com.eldalix.app.android.downloads;

import com.eldalix.app.android.downloads.DownloadManager.DownloadProgressListener;
import com.eldalix.app.android.downloads.DownloadManager.FailureInfo;

/**
 * Simple wrapper around a DownloadProgressListener
 */

public class DownloadProgressListenerWrapper<Result> implements DownloadProgressListener<Result> {

    /**
     * May be null; the constructor accepts it, and every callback then does nothing.
     */
    private DownloadProgressListener<Result> mListener;

    public DownloadProgressListenerWrapper(DownloadProgressListener<Result> listener) {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(long progress, long total) {
        // The same null check guards all three callbacks, so a wrapper built around no listener
        // swallows every event.
        if (mListener != null) {
            mListener.onProgressChanged(progress, total);
        }
    }

    @Override
    public void onDownloadComplete(Result result) {
        if (mListener != null) {
            mListener.onDownloadComplete(result);
        }
    }

    @Override
    public void onDownloadFailed(FailureInfo info) {
        if (mListener != null) {
            mListener.onDownloadFailed(info);
        }
    }
}
