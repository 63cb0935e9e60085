/*
 * Named BaseEvent for cart changes that defines two event names and carries a ServerCart or a
 * PniApiException, depending on the constructor used.
 */
package com.selneza.api.service;

import com.selneza.events.BaseEvent;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.ServerCart;

public class CartUpdateEvent extends BaseEvent {


    public static final String CART_UPDATED = "cartUpdatedEvent";
    public static final String CART_UPDATE_START = "cartUpdateStartEvent";

    /**
     * Set only by the constructor that takes a ServerCart; null for the other two.
     */
    private ServerCart cart;

    public CartUpdateEvent(String eventName) {
        super(eventName);
    }

    public CartUpdateEvent(String eventName, ServerCart cart) {
        super(eventName);
        this.cart = cart;
    }

    public CartUpdateEvent(String eventName, PniApiException e) {
        super(eventName,e);
    }

    public ServerCart getCart(){
        return cart;
    }
 }
