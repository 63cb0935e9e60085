/*
 * Reports a delivery options load: the type constructor names success or failure, and the
 * exception constructor leaves type and errorMessage null.
 */
package com.selneza.events;

public class DeliveryOptionsEvent extends BaseEvent {
    public static final String OPTIONS_LOADED_SUCCESS = "deliveryOptionsLoadSuccessEvent";
    public static final String OPTIONS_LOADED_FAIL = "deliveryOptionsLoadFailEvent";

    public DeliveryOptionsEvent(Exception exception) {
        this.exception = exception;
    }

    public DeliveryOptionsEvent(String type) {
        super(type);
    }

}
