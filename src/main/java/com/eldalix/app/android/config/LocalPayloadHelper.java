package com.eldalix.app.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.raizlabs.android.coreutils.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Helps with saving, storing, and checking the dates of locally saved payloads.
 * </p>
 * This is broken out from the {@link LocalPayloadDownloader} so that the local availability
 * can be used without being tightly coupled to the downloading service.
 */
public class LocalPayloadHelper {
    /**
     * One preferences file holds the timestamps of all payloads, keyed by payload name, so names
     * must be unique across helpers.
     */
    private static final String PREFS_NAME = "LocalPayloadPrefsTimes";
    private static final String DIR_FILES = "Payloads";

    private String mName;

    private SharedPreferences mPrefs;
    private int mRawResId;

    private long mPrepackagedTimestamp;
    private File mLocalFile;
    private File mTempFile;
    private File mTempDir;

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Accepted files go under the persistent files dir; downloads in progress go under the cache
     * dir.
     */
    private static File getLocalFilesDir(Context context) {
        return new File(context.getFilesDir(), DIR_FILES);
    }

    private static File getTempFilesDir(Context context) {
        return new File(context.getCacheDir(), DIR_FILES);
    }

    private long getPrepackagedTimestamp() {
        return mPrepackagedTimestamp;
    }

    public void setPrepackagedTimestamp(long prepackagedTimestamp) {
        mPrepackagedTimestamp = prepackagedTimestamp;
    }

    /**
     * Creates a new payload helper with the given saved name that is based on the passed in resources.
     * </p>
     * This will look for downloaded files in its local filesystem directory and if it doesn't find
     * those it will fall back to using the passed in resource files.
     *
     * @param context the context from which to derive a storage location
     * @param rawResId the resource id of the raw file that is used as a fall back resource
     * if there isn't a downloaded version available
     * @param name a name that identifies the payload file (with  extension)
     */
    public LocalPayloadHelper(Context context, int rawResId, String name) {
        mName = name;
        mRawResId = rawResId;

        mPrefs = getSharedPreferences(context);
        mLocalFile = new File(getLocalFilesDir(context), name);
        mTempDir = getTempFilesDir(context);
        resetTempFile();
    }

    private void resetTempFile() {
        mTempFile = new File(mTempDir, mName);
    }

    /**
     * Gets the latest local file's timestamp.
     * </p>
     * The local file could be the raw resource if a download has never been successful
     * or an imported file if one has previously been successful.
     */
    public long getLocalFileTimestamp() {
        // With a downloaded file present, the stored timestamp is used, or -1 if none was stored.
        if (mLocalFile.exists()) {
            return mPrefs.getLong(mName, -1);
        } else {
            // Without a downloaded file, the prepackaged timestamp is recorded, or the entry
            // removed when it is 0. The result is then that timestamp or 0.
            long timestamp = getPrepackagedTimestamp();
            if (timestamp != 0) {
                setLocalTimestamp(timestamp);
            } else {
                mPrefs.edit().remove(mName).apply();
            }
            return mPrefs.getLong(mName, 0);
        }
    }

    /**
     * Updates the local timestamp without changing the underlying file.  Use this
     * if the save didn't serve as the import and the import method doesn't save
     * the timestamp automatically.
     *
     * @param timestamp the timestamp to set
     */
    public void setLocalTimestamp(long timestamp) {
        mPrefs.edit().putLong(mName, timestamp).apply();
    }

    /**
     * Determines if this file is older than the passed in timestamp.
     *
     * @param timestamp the newer timestamp
     * @return true if the timestamp is newer, false if the current one is newer
     */
    public boolean isOlderThan(long timestamp) {
        return getLocalFileTimestamp() < timestamp;
    }

    /**
     * Determines if the local timestamp matches that of the passed in timestamp
     *
     * @param timestamp the new timestamp
     * @return true if they don't match, otherwise false.
     */
    public boolean isDirty(long timestamp) {
        return getLocalFileTimestamp() != timestamp;
    }

    /**
     * Gets a stream for the newest available data
     *
     * @param context A context with which to open any files
     * @return the input stream that lets the caller read the data.  This needs to be closed when it's done.
     */
    public InputStream getNewestInputStream(Context context) {
        InputStream inputStream = null;
        // Only -1 skips the local file, meaning the file exists but has no stored timestamp. When
        // no file exists, the open fails and is logged, and the raw resource is used.
        if (getLocalFileTimestamp() > -1) {
            InputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(mLocalFile);
                inputStream = fileInputStream;
            } catch (FileNotFoundException exception) {
                Logger.w(getClass().getSimpleName(), "Tried to open a stored file, but it wasn't found. Name=" +
                        mName, exception);
            }
        }

        // A rawResId of 0 means no fallback, so the result may be null.
        if (inputStream == null && mRawResId != 0) {
            inputStream = context.getResources().openRawResource(mRawResId);
        }
        return inputStream;
    }

    public File getTempFile() {
        // Creates the temp directory on each call so the download has somewhere to write.
        mTempFile.getParentFile().mkdirs();
        return mTempFile;
    }

    /**
     * Replaces the accepted local file with the downloaded temp file, deleting the old file first,
     * then records timestamp under mName.
     */
    public void moveTempFileLocal(long timestamp) {
        if (mLocalFile.exists()) {
            mLocalFile.delete();
        }
        mLocalFile.getParentFile().mkdirs();
        mTempFile.renameTo(mLocalFile);
        resetTempFile();
        mPrefs.edit().putLong(mName, timestamp).apply();
    }
}
