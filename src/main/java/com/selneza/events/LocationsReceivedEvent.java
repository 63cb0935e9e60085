/*
 * Retailer locations result: success wraps the list read-only, and failure stores the exception
 * and leaves locations null.
 */
package com.selneza.events;

import com.selneza.interfaces.PniApiException;
import com.selneza.model.RetailerLocation;

import java.util.Collections;
import java.util.List;

/**
 * Published when retailer locations are received.
 */
public class LocationsReceivedEvent extends BaseEvent {
    public final List<RetailerLocation> locations;

    public LocationsReceivedEvent(List<RetailerLocation> locations) {
        // unmodifiableList wraps the list without copying it, so later changes to the caller's
        // list still show through. A null list throws NullPointerException.
        this.locations = Collections.unmodifiableList(locations);
    }

    public LocationsReceivedEvent(PniApiException e) {
        this.exception = e;
        this.locations = null;
    }
}
