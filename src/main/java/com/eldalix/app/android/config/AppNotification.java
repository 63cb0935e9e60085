package com.eldalix.app.android.config;

/**
 * The text and timing of one kind of notification, from the app config.
 */
public class AppNotification {

    public enum AppNotificationType {
        SHOPPING_LIST_REMINDER("shoppingListReminder"),
        COUPON_BOOK_AVAILABLE("couponBookAvailable"),
        COUPON_BOOK_EXPIRING("couponBookExpiring");

        private final String key;

        AppNotificationType(String key) {
            this.key = key;
        }

        /**
         * @return The type of the config key, or null for an unknown key.
         */
        public static AppNotificationType getType(String key) {
            for (AppNotificationType type : values()) {
                if (type.key.equals(key)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * @return The config key of the type.
         */
        public static String getValue(AppNotificationType type) {
            return type.key;
        }
    }

    private String title;
    private String message;
    private float hoursFromStart = Float.NaN;
    private float hoursFromEnd = Float.NaN;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return Hours after the coupon book starts to notify, NaN when the config gives none.
     */
    public float getHoursFromStart() {
        return hoursFromStart;
    }

    public void setHoursFromStart(float hoursFromStart) {
        this.hoursFromStart = hoursFromStart;
    }

    /**
     * @return Hours from the coupon book's end to notify, NaN when the config gives none.
     */
    public float getHoursFromEnd() {
        return hoursFromEnd;
    }

    public void setHoursFromEnd(float hoursFromEnd) {
        this.hoursFromEnd = hoursFromEnd;
    }
}
