/*
 * Runs downloads through a WebServiceManager limited to three connections and turns its callbacks
 * into DownloadProgressListener calls. A file download writes to the given File, reports progress,
 * and on success passes back that same File. A JSON download passes back the parsed JSONObject.
 * Every failure path calls onDownloadFailed with null, so listeners must accept a null
 * FailureInfo.
 */
package com.eldalix.app.android.downloads;

import com.raizlabs.android.coreutils.listeners.ProgressListener;
import com.raizlabs.webservicemanager.requests.DownloadFileRequest;
import com.raizlabs.webservicemanager.requests.JSONRequest;
import com.raizlabs.webservicemanager.webservicemanager.ResultInfo;
import com.raizlabs.webservicemanager.webservicemanager.WebServiceManager;
import com.raizlabs.webservicemanager.webservicemanager.WebServiceRequestListener;

import java.io.File;

import org.json.JSONObject;

public class DownloadManager {
    private WebServiceManager mWebManager;

    /**
     * Passed to the WebServiceManager constructor as its connection limit.
     */
    private static final int NUM_MAX_CONNECTIONS = 3;

    public DownloadManager() {
        mWebManager = new WebServiceManager(NUM_MAX_CONNECTIONS);
    }

    public void doDownload(String url, File saveTo, DownloadProgressListener<File> listener) {
        // One adapter object serves as both the request's progress listener and its completion
        // listener.
        DownloadListenerAdapter adapter = new DownloadListenerAdapter(listener, saveTo);
        doDownload(url, saveTo, adapter, adapter);
    }

    /**
     * Package-private overload that takes the two listener roles separately and queues a
     * DownloadFileRequest writing to saveTo.
     */
    void doDownload(String url, File saveTo, ProgressListener progressListener, WebServiceRequestListener<Boolean> listener) {
        DownloadFileRequest request = new DownloadFileRequest(saveTo, url, progressListener);
        mWebManager.doRequestInBackground(request, listener);
    }

    /**
     * The request is built from the url alone, and the adapter is passed only as the completion
     * listener.
     */
    public void doDownload(String url, DownloadProgressListener<JSONObject> listener) {
        JSONRequest request = new JSONRequest(url);
        mWebManager.doRequestInBackground(request, new DownloadJsonListenerAdapter(listener));
    }

    /**
     * Three callbacks: progress as a count out of a total, completion with the result, and
     * failure.
     */
    public interface DownloadProgressListener<Result> {
        void onProgressChanged(long progress, long total);

        void onDownloadComplete(Result result);

        void onDownloadFailed(FailureInfo error);
    }

    /**
     * A stub interface for failure info
     */
    public interface FailureInfo {
    }

    /**
     * Download listener for file downloads
     */
    public interface DownloadFileListener extends DownloadProgressListener<File> {
    }

    /**
     * Download listener for json downloads
     */
    public interface DownloadJSONListener extends DownloadProgressListener<JSONObject> {
    }

    /**
     * Adapts file-download callbacks: progress is forwarded as is, and completion is turned into
     * success or failure.
     */
    private static class DownloadListenerAdapter implements ProgressListener, WebServiceRequestListener<Boolean> {

        private final DownloadProgressListener<File> mListener;
        /**
         * Target file, handed back to the listener as the result on success.
         */
        private File mDownloadLocation;

        public DownloadListenerAdapter(DownloadProgressListener<File> listener, File downloadFileLocation) {
            mListener = listener;
            mDownloadLocation = downloadFileLocation;
        }

        @Override
        public void onProgressUpdate(long progress, long total) {
            mListener.onProgressChanged(progress, total);
        }

        @Override
        public void onRequestComplete(WebServiceManager manager, ResultInfo<Boolean> result) {
            // The Boolean result can be null, so only a non-null true counts as success; null or
            // false reports failure with null info.
            if (result.getResult() != null && result.getResult()) {
                mListener.onDownloadComplete(mDownloadLocation);
            } else {
                mListener.onDownloadFailed(null);
            }
        }
    }

    private static class DownloadJsonListenerAdapter implements ProgressListener, WebServiceRequestListener<JSONObject> {

        private final DownloadProgressListener<JSONObject> mListener;

        DownloadJsonListenerAdapter(DownloadProgressListener<JSONObject> listener) {
            mListener = listener;
        }

        @Override
        public void onProgressUpdate(long progress, long total) {
            mListener.onProgressChanged(progress, total);
        }

        @Override
        public void onRequestComplete(WebServiceManager manager, ResultInfo<JSONObject> result) {
            // Any non-null JSONObject counts as success; a null result reports failure with null
            // info.
            if (result.getResult() != null) {
                mListener.onDownloadComplete(result.getResult());
            } else {
                mListener.onDownloadFailed(null);
            }
        }
    }
}
