/*
 * A single shared instance passes the system's once-a-minute time tick to registered callbacks.
 * init must run before the first subscription, because the receiver is registered on the stored
 * context. The receiver is registered when the callback set goes from empty to non-empty, and
 * unregistered when the last callback is removed. On each tick every callback gets the same
 * current time in milliseconds.
 */
package com.eldalix.app.android.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.raizlabs.android.coreutils.collections.MappableSet;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.coreutils.logging.Logger;

public class TimeManager {

    private static final TimeManager INSTANCE = new TimeManager();
    private Context mContext;

    public static TimeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the application context rather than the one passed in, since this instance lives for
     * the whole process.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Callbacks --
     */

    MappableSet<TimeChangeCallback> mMinuteCallbacks = new MappableSet<>();

    public void subscribeMinuteUpdates(TimeChangeCallback callback) {
        // The check runs before the add, so only the first subscriber registers the receiver.
        if (mMinuteCallbacks.size() == 0) {
            // Need to init subscription
            subscribeMinuteBroadcast();
        }

        // Add to callbacks map
        mMinuteCallbacks.add(callback);
    }

    public void unsubscribeMinuteUpdates(TimeChangeCallback callback) {
        // Remove from map
        mMinuteCallbacks.remove(callback);

        // Removing from an already empty set also reaches this branch, so unregistration can run
        // with nothing registered; the catch below logs that case.
        if (mMinuteCallbacks.size() == 0) {
            // Remove subscription for no listeners
            unsubscribeMinuteBroadcast();
        }
    }


    /**
     * Minute Broadcast
     */

    private BroadcastReceiver mMinuteBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once, outside the loop, so every callback sees the same instant.
            final long currentTimeMillis = System.currentTimeMillis();
            mMinuteCallbacks.map(new Delegate<TimeChangeCallback>() {
                @Override
                public void execute(TimeChangeCallback object) {
                    object.onTimerFired(currentTimeMillis);
                }
            });
        }
    };

    private void subscribeMinuteBroadcast() {
        if (mContext != null) {
            mContext.registerReceiver(mMinuteBroadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        } else {
            Logger.w(getClass().getSimpleName(), "Error subscribing to time ticks - Context was null");
        }
    }

    private void unsubscribeMinuteBroadcast() {
        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mMinuteBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                Logger.w(getClass().getSimpleName(), "Error unsubscribing from time ticks - Receiver wasn't registered");
            }
        } else {
            Logger.w(getClass().getSimpleName(), "Error unsubscribing from time ticks - Context was null");
        }
    }

    /**
     * Callback Interfaces
     */

    public static interface TimeChangeCallback {
        public void onTimerFired(long arg);
    }
}
