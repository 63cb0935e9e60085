package com.selneza.android.photo.interfaces;

import android.content.Context;

import com.selneza.android.photo.enums.AnalyticsAction;
import com.selneza.android.photo.enums.AnalyticsCategory;

/**
 * The Double and Long parameters are boxed, so callers can pass null.
 */
public interface IAnalytics {

    void init(Context context);

    /**
     * One item of the order named by orderId.
     */
    void logItem(String orderId, String itemId, String itemName,
                        String category, Double price, Long quantity, String currency);

    /**
     * Totals for the order named by orderId, in the given currency.
     */
    void logTransaction(String orderId, String storeName, Double subtotal,
                               Double tax, Double shipping, String currency);

    /**
     * Logs an event.
     *
     * @param category The event's category to log.
     * @param action   The event's action to log.
     * @param label    (Optional) The event's label to log.
     * @param Value    (Optional) The event's value to log.
     */
    void logEvent(AnalyticsCategory category,
                  AnalyticsAction action,
                  String label, Long Value);
}
