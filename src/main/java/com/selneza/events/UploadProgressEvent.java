/*
 * Snapshot of one file's upload progress for a container, with transferred capped at length and a
 * percentage truncated to two decimals.
 */
package com.selneza.events;

import java.io.File;

public class UploadProgressEvent {
    public final long transferred;
    public final long length;
    public final File file;
    public final String uri;
    public String containerId;
    private long lastTransfer;

    public UploadProgressEvent(String uri, File file, long transferred, long length, long lastTransfer, String containerId) {
        this.file = file;
        this.uri = uri;
        // Clamping keeps the percentage at 100.0 or below when length is positive; for example,
        // transferred 1200 with length 1000 stores 1000.
        this.transferred = transferred >= length ? length : transferred;
        this.length = length;
        this.lastTransfer = lastTransfer;
        this.containerId = containerId;
    }

    public double getPercentage () {
        // Scales the ratio to ten-thousandths, truncates, then divides by 100: 1 of 3 gives
        // 3333.33, which the cast makes 3333, returned as 33.33. With length 0 the clamp gives
        // 0/0.0, which is NaN, and the cast turns that into 0.
        return (int)((transferred/(double) length) * 10000)/ 100.0;
    }

    public long getLastTransfer() {
        return lastTransfer;
    }
}
