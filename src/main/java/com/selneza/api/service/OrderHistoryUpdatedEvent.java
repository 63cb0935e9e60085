/*
 * BaseEvent without a name; the second constructor stores the given exception in BaseEvent's
 * inherited exception field.
 */
package com.selneza.api.service;

import com.selneza.events.BaseEvent;

public class OrderHistoryUpdatedEvent extends BaseEvent {
    public OrderHistoryUpdatedEvent(){
        super();
    }

    public OrderHistoryUpdatedEvent(Exception exception){
        super();
        this.exception = exception;
    }
}
