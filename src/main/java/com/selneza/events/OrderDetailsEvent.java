/*
 * Order details result: one constructor carries OrderDetails, and the others leave it null, with
 * or without an exception.
 */
package com.selneza.events;

import com.selneza.model.OrderDetails;

public class OrderDetailsEvent extends BaseEvent {
    public final OrderDetails orderDetails;

    public OrderDetailsEvent(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    public OrderDetailsEvent() {
        orderDetails = null;
    }
    public OrderDetailsEvent(Exception exception) {
        orderDetails = null;
        this.exception = exception;
    }
}
