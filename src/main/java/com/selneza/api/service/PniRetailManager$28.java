package com.selneza.api.service;

import com.selneza.api.commands.AddItemsToCartCommand;
import com.selneza.api.service.cart.CartBatch$ProductAddedToCartCallback;
import com.selneza.model.CartItem;
import com.selneza.model.ProductInstance;

/**
 * Adds one product instance to the cart. The instance and quantity are wrapped in a CartItem and
 * sent with an AddItemsToCartCommand that gets the current session and the caller's callback, but
 * no event bus.
 */
class PniRetailManager$28 implements Runnable {

    final PniRetailManager manager;
    final ProductInstance productInstance;
    final int quantity;
    final CartBatch$ProductAddedToCartCallback callback;

    PniRetailManager$28(final PniRetailManager manager, final ProductInstance pi, final int quantity,
                        final CartBatch$ProductAddedToCartCallback callback) {

        this.manager = manager;
        this.productInstance = pi;
        this.quantity = quantity;
        this.callback = callback;
    }

    @Override
    public void run() {

        AddItemsToCartCommand addCommand = new AddItemsToCartCommand(manager.httpClient,
                manager.state.session,
                new CartItem(this.productInstance, this.quantity),
                this.callback);

        // This goes through executeCommandNoApiEvents rather than executeCommand, which the other
        // command tasks use; the outcome is left to the ProductAddedToCartCallback.
        manager.executeCommandNoApiEvents(addCommand);
    }
}
