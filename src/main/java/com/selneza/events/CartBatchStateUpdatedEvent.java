package com.selneza.events;

import com.selneza.api.service.cart.CartBatch;
import com.selneza.utility.PniClassUtil;

/**
 * Published when the state of a {@link CartBatch} is changed.
 */
public class CartBatchStateUpdatedEvent {
    /**
     * The batch whose state has been changed
     */
    public final CartBatch batch;

    /**
     * The batch must be non-null. It is checked before assignment, so subscribers can rely on it.
     */
    public CartBatchStateUpdatedEvent(CartBatch batch) {
        PniClassUtil.checkNotNull(batch);
        this.batch = batch;
    }
}
