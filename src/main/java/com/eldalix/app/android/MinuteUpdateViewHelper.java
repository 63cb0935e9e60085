package com.eldalix.app.android;

import android.view.View;

import com.eldalix.app.android.time.TimeManager;

/**
 * Gives a view minute ticks while its window is visible: it subscribes the callback to the
 * TimeManager when the window becomes visible and unsubscribes it otherwise.
 */
public class MinuteUpdateViewHelper {

    private final TimeManager.TimeChangeCallback mCallback;
    private boolean mSubscribed;

    public MinuteUpdateViewHelper(TimeManager.TimeChangeCallback callback) {
        mCallback = callback;
    }

    public void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE && !mSubscribed) {
            TimeManager.getInstance().subscribeMinuteUpdates(mCallback);
            mSubscribed = true;
        } else if (visibility != View.VISIBLE && mSubscribed) {
            TimeManager.getInstance().unsubscribeMinuteUpdates(mCallback);
            mSubscribed = false;
        }
    }
}
