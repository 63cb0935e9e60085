/*
 * Event carrying BILLING_INFO_UPDATED_EVENT or any other given name, optionally with a
 * PniApiException passed up to BaseEvent.
 */
package com.selneza.api.service;

import com.selneza.events.BaseEvent;
import com.selneza.interfaces.PniApiException;

public class BillingInfoEvent extends BaseEvent {


    public static final String BILLING_INFO_UPDATED_EVENT = "pniBillingInfoUpdatedEvent";

    public BillingInfoEvent(String eventName) {
        super(eventName);
    }

    public BillingInfoEvent(String eventName, PniApiException exception) {
        super(eventName,exception);
    }
}
