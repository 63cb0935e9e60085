/*
 * Reports that file metadata work finished, along with how many items failed.
 */
package com.selneza.events;

public class FileMetaDataCompletedEvent {
    public int failedCount = 0;

    public FileMetaDataCompletedEvent(int failedCount) {
        this.failedCount = failedCount;
    }
}
