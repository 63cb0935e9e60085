/*
 * Carries the Order from a completed checkout to listeners.
 */
package com.selneza.events;

import com.selneza.api.service.Order;

public class CheckoutCompleteEvent {
    public Order order;

    public CheckoutCompleteEvent(Order order){
        this.order = order;
    }

}
