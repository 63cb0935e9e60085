/*
 * Carries the CartBatch that changed; unlike CartBatchStateUpdatedEvent, it performs no null check
 * on the batch.
 */
package com.selneza.events;

import com.selneza.api.service.cart.CartBatch;

public class CartBatchUpdatedEvent {
    private final CartBatch cartBatch;

    public CartBatchUpdatedEvent(CartBatch cartBatch){
        this.cartBatch = cartBatch;
    }

    public CartBatch getCartBatch() {
        return cartBatch;
    }
}
