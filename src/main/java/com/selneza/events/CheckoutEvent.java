/*
 * Reports a checkout result: the Order constructor sets no exception, while the exception
 * constructors leave order null. The two-argument exception constructor also tags a type.
 */
package com.selneza.events;

import com.selneza.api.service.Order;
import com.selneza.interfaces.PniApiException;

public class CheckoutEvent extends BaseEvent {
    private Order order;

    public CheckoutEvent(Order order) {
        this.exception = null;
        this.order = order;
    }

    public CheckoutEvent(PniApiException exception) {
        this.exception = exception;
    }

    public CheckoutEvent(String type, PniApiException exception) {
        this.type = type;
        this.exception = exception;
    }

    public Order getOrder() {
        return order;
    }
}
