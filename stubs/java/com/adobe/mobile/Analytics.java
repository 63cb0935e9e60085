// Plain stand-in for the Adobe Mobile analytics SDK's Analytics (an analytics service, not rebuilt):
// tracked states and actions are logged and kept in a local queue that is never sent.
package com.adobe.mobile;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Analytics {

    private static final String TAG = "Analytics";
    private static final List<String> queue = new ArrayList<>();

    private Analytics() {
    }

    public static synchronized long getQueueSize() {
        return queue.size();
    }

    public static void trackState(String state, Map<String, Object> contextData) {
        track("state " + state + " " + contextData);
    }

    public static void trackAction(String action, Map<String, Object> contextData) {
        track("action " + action + " " + contextData);
    }

    private static synchronized void track(String hit) {
        queue.add(hit);
        Log.d(TAG, hit + (Config.isCollectingLifecycleData() ? " (lifecycle)" : ""));
    }
}
