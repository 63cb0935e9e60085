/*
 * Upload lifecycle event tagged with an id, whose type is expected to be one of the four string
 * constants. Each constructor fills a different subset of fields: a plain event, an event with a
 * failure reason, or an event with the total size and file count. Fields that are not supplied get
 * -1 for the numbers and null for the reason, so callers check for these values before using them.
 */
package com.selneza.events;

public class UploadEvent extends BaseEvent {

    public final static String UPLOAD_FAIL = "uploadFailEvent";
    public final static String UPLOAD_FAIL_NO_CONNECTION = "uploadFailNoConnectionEvent";
    public final static String UPLOAD_START = "uploadStartEvent";
    public final static String UPLOAD_SUCCESS = "uploadSuccessEvent";
    private final String id;
    private final float totalSizeBytes;
    private final int uploadFileCount;
    private final String reason;

    public UploadEvent(String id, String type) {
        super(type);
        this.id = id;
        this.totalSizeBytes = -1;
        this.uploadFileCount = -1;
        this.reason = null;
    }

    public UploadEvent(String id, String type, String reason) {
        super(type);
        this.id = id;
        this.totalSizeBytes = -1;
        this.uploadFileCount = -1;
        this.reason = reason;
    }

    /**
     * This is the only constructor that sets the totals; getTotalUploadSizeBytes returns the size
     * as a float.
     */
    public UploadEvent(String id, String type, long totalSizeBytes, int uploadFileCount) {
        super(type);
        this.id = id;
        this.totalSizeBytes = totalSizeBytes;
        this.uploadFileCount = uploadFileCount;
        this.reason = null;
    }

    public float getTotalUploadSizeBytes() {
        return totalSizeBytes;
    }

    public int getUploadFileCount() {
        return uploadFileCount;
    }

    public String getReason() {
        return reason;
    }

    public String getId() {
        return id;
    }
}
