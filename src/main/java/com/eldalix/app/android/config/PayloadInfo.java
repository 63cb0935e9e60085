/*
 * Holds a payload's URL and last-update timestamp; the setters are package-private, so only code
 * in this package, such as ConfigParser, fills them.
 */
package com.eldalix.app.android.config;

public class PayloadInfo {
    private String mUrl;
    private long mTimestamp;

    public PayloadInfo() {}

    public String getUrl() {
        return mUrl;
    }

    void setUrl(String url) {
        mUrl = url;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }
}
