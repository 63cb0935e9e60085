/*
 * Signals a cart clear; the exception constructor also copies the exception's message into
 * errorMessage.
 */
package com.selneza.events;

import com.selneza.interfaces.PniApiException;

public class ClearCartEvent extends BaseEvent {
    public ClearCartEvent() {

    }
    public ClearCartEvent(PniApiException exception) {
        super(exception);
    }
}
