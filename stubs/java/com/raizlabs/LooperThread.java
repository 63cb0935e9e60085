// Stand-in for the Raizlabs CoreUtils LooperThread (library not served): a thread running its own
// Looper, with a Handler that posts work onto it.
package com.raizlabs;

import android.os.Handler;
import android.os.HandlerThread;

public class LooperThread extends HandlerThread {

    private Handler handler;

    public LooperThread(String name) {
        super(name);
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }
}
