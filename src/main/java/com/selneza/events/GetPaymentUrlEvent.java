/*
 * Payment URL fetch result tagged with a type such as GET_PAYMENT_URL_EVENT. Success carries the
 * URL; failure carries the exception and leaves url null.
 */
package com.selneza.events;

public class GetPaymentUrlEvent extends BaseEvent {
    public static final String GET_PAYMENT_URL_EVENT = "getPaymentUrlEvent";
    private final String url;
    public GetPaymentUrlEvent(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public GetPaymentUrlEvent(String type, Exception exception) {
        super(type, exception);
        this.url = null;
    }

    public String getUrl() {
        return url;
    }
}
