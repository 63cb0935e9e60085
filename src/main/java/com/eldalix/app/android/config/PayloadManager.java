package com.eldalix.app.android.config;

import android.content.Context;

import java.io.InputStream;

/**
 * Wraps downloading payloads and making them available locally.
 */
public abstract class PayloadManager {
    private LocalPayloadHelper mPayloadHelper;
    private LocalPayloadDownloader mPayloadDownloader;
    private int mRawResId;
    private String mName;
    private boolean mAlwaysDownload;

    protected PayloadManager(int rawResId, String name, boolean alwaysDownload) {
        mRawResId = rawResId;
        mName = name;
        mAlwaysDownload = alwaysDownload;
    }

    /**
     * Must run before loadPayload, resetTimestamp or loadNewestAvailableData, which all use the
     * objects created here.
     */
    public void init(Context context) {
        mPayloadHelper = new LocalPayloadHelper(context, mRawResId, mName);
        mPayloadDownloader = new LocalPayloadDownloader(mPayloadHelper, mAlwaysDownload, mDownloadDelegate);
    }

    /**
     * When a downloaded file exists, a stored 0 makes isDirty true for any nonzero server
     * timestamp, so the next loadPayload downloads again.
     */
    public void resetTimestamp() {
        mPayloadHelper.setLocalTimestamp(0);
    }

    private LocalPayloadDownloader.LocalPayloadDownloadDelegate mDownloadDelegate = new LocalPayloadDownloader.LocalPayloadDownloadDelegate() {

        @Override
        public boolean readStream(InputStream stream) {
            return importStream(stream);
        }

        @Override
        public void onDownloadComplete() {
        }

        @Override
        public void onDownloadFailed() {
        }
    };

    public void loadPayload(PayloadInfo info, Context context) {
        mPayloadDownloader.tryDownload(context, info.getUrl(), info.getTimestamp());
    }

    /**
     * Loads the newest available data
     *
     * @param context the context to use to open the file.
     */
    protected void loadNewestAvailableData(Context context) {
        InputStream stream = mPayloadHelper.getNewestInputStream(context);
        // The import result is not checked here. The stream may be null when there is neither a
        // local file nor a raw resource.
        importStream(stream);
    }

    /**
     * Imports the stream contents into the memory structures that provide access and results.
     *
     * @param fileStream the stream to read from
     * @return true if the data was loaded
     */
    protected abstract boolean importStream(InputStream fileStream);
}
