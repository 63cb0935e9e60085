/*
 * Adds byte-count progress updates to the success and failure signals of ResultCallback.
 */
package com.selneza.interfaces;

public interface UploadResultCallback extends ResultCallback{
    void onUploadProgress(long bytesUploaded);
}
