/*
 * Keeps a set of result listeners and forwards each activity result to all of them. The set is
 * backed by a ConcurrentHashMap, so registering or unregistering while another thread dispatches
 * does not throw ConcurrentModificationException, though the delivery order is undefined.
 */
package com.selneza.android.photo.ui;

import android.content.Intent;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityResultHandler {
    private Set<IActivityResultHandler> activityResultHandlers = null;

    public ActivityResultHandler() {
        activityResultHandlers = Collections.newSetFromMap(new ConcurrentHashMap<IActivityResultHandler, Boolean>());
    }

    /**
     * A handler equal to one already registered is ignored. A null handler passes the loop but is
     * rejected by the backing map with NullPointerException.
     */
    public void register(IActivityResultHandler activityResultHandler) {
        for (IActivityResultHandler handler : activityResultHandlers) {
            if (handler.equals(activityResultHandler)) {
                return;
            }
        }

        activityResultHandlers.add(activityResultHandler);
    }

    public void unregister(IActivityResultHandler activityResultHandler) {
        IActivityResultHandler handlerToRemove = null;
        for (IActivityResultHandler handler : activityResultHandlers) {
            if (handler.equals(activityResultHandler)) {
                handlerToRemove = handler;
                break;
            }
        }

        if (handlerToRemove != null)
            activityResultHandlers.remove(handlerToRemove);
    }

    public void unregisterAll() {
        activityResultHandlers.removeAll(activityResultHandlers);
    }

    public void handleActivityResult(final int requestCode, final int resultCode, Intent data) {

        for (IActivityResultHandler handler : activityResultHandlers) {
            handler.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
