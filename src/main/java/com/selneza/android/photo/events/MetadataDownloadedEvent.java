/*
 * Immutable result message that pairs a success flag with an optional state object. getsStateInfo
 * returns that object as given, and it may be null, as the constructor's annotation allows.
 */
package com.selneza.android.photo.events;

import android.support.annotation.Nullable;

public class MetadataDownloadedEvent {

    private boolean isSuccess = false;
    private Object stateInfo = null;

    public MetadataDownloadedEvent(boolean isSuccess, @Nullable Object stateInfo) {
        this.isSuccess = isSuccess;
        this.stateInfo = stateInfo;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public Object getsStateInfo() {
        return stateInfo;
    }
}
