/*
 * Stores notifications under their config key strings and looks them up by AppNotificationType,
 * turning the type into its key through getValue; an absent key yields null.
 */
package com.eldalix.app.android.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The notifications of one locale, by config key.
 */
public class AppNotifications {

    private final Map<String, AppNotification> notifications = new HashMap<>();

    public void setAppNotification(String key, AppNotification notification) {
        notifications.put(key, notification);
    }

    public AppNotification getAppNotification(AppNotification.AppNotificationType type) {
        return notifications.get(AppNotification.AppNotificationType.getValue(type));
    }
}
