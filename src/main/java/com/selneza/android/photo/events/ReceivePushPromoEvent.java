/*
 * Immutable holder for a promo's title, message and code. The constructor takes them in the order
 * title, message, code, and any value passed, null included, replaces the empty-string defaults.
 */
package com.selneza.android.photo.events;

public class ReceivePushPromoEvent {

    private String message = "";
    private String title = "";
    private String promoCode = "";

    public ReceivePushPromoEvent(String title, String message, String promoCode) {
        this.title = title;
        this.message = message;
        this.promoCode = promoCode;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getPromoCode() {
        return promoCode;
    }
}
