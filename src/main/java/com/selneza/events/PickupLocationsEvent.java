/*
 * Pickup locations result: one constructor stores the list, and the other stores the exception and
 * leaves the list null.
 */
package com.selneza.events;

import com.selneza.model.PickupLocation;

import java.util.List;

public class PickupLocationsEvent extends BaseEvent{

    private List<PickupLocation> locations;
    public PickupLocationsEvent(List<PickupLocation> locations) {
        this.locations = locations;
    }
    public PickupLocationsEvent(Exception exception) {
        this.exception = exception;
    }

}
