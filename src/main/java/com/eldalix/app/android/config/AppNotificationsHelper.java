/*
 * Reads notification settings from ConfigManager's current config and returns the caller's
 * fallback or the app's integer resources whenever the config, its notifications, the entry or the
 * field is missing. getNotification walks the chain config, then user notifications, then the
 * entry, and stops at the first null; the public methods then pick one field each. Title and
 * message treat an empty string like a missing one, and the offsets treat NaN, AppNotification's
 * default, as missing.
 */
package com.eldalix.app.android.config;

import android.content.Context;

import com.eldalix.app.android.ca.R;

/**
 * Notification texts and timing from the current app config, with the app's own as fallback.
 */
public class AppNotificationsHelper {

    /**
     * Null means no config has parsed yet, or the config lacks notifications or this type's entry.
     */
    private static AppNotification getNotification(AppNotification.AppNotificationType type) {
        AppConfig config = ConfigManager.getInstance().getCurrentAppConfig();
        AppNotifications notifications = config == null ? null : config.getUserAppNotifications();
        return notifications == null ? null : notifications.getAppNotification(type);
    }

    public static String getNotificationTitle(AppNotification.AppNotificationType type, String fallback) {
        AppNotification notification = getNotification(type);
        String title = notification == null ? null : notification.getTitle();
        return title == null || title.isEmpty() ? fallback : title;
    }

    public static String getNotificationMessage(AppNotification.AppNotificationType type, String fallback) {
        AppNotification notification = getNotification(type);
        String message = notification == null ? null : notification.getMessage();
        return message == null || message.isEmpty() ? fallback : message;
    }

    /**
     * @return Hours after a coupon book's start at which to notify.
     */
    public static float getNotificationStartOffset(Context context) {
        AppNotification notification = getNotification(AppNotification.AppNotificationType.COUPON_BOOK_AVAILABLE);
        // The resource default is an integer widened to float: a config value of 2.5 comes back as
        // 2.5, while NaN or no entry yields the resource's whole number.
        return notification == null || Float.isNaN(notification.getHoursFromStart())
                ? context.getResources().getInteger(R.integer.Notification_OfferBookNotification_DefaultStartHoursOffset)
                : notification.getHoursFromStart();
    }

    /**
     * @return Hours from a coupon book's end at which to notify.
     */
    public static float getNotificationEndOffset(Context context) {
        AppNotification notification = getNotification(AppNotification.AppNotificationType.COUPON_BOOK_EXPIRING);
        return notification == null || Float.isNaN(notification.getHoursFromEnd())
                ? context.getResources().getInteger(R.integer.Notification_OfferBookNotification_DefaultEndHoursOffset)
                : notification.getHoursFromEnd();
    }
}
