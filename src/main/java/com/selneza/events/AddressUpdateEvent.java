/*
 * Reports the outcome of an address update; each constructor fills one of address or error and
 * sets the other to null.
 */
package com.selneza.events;

import com.selneza.interfaces.PniApiException;
import com.selneza.model.Address;

public class AddressUpdateEvent extends BaseEvent {

    public final Address address;
    /**
     * Separate from BaseEvent's exception field, which stays null here.
     */
    public PniApiException error;

    public AddressUpdateEvent(Address address) {
        this.address = address;
        this.error = null;
    }

    public AddressUpdateEvent(PniApiException error) {
        this.address = null;
        this.error = error;
    }
}
