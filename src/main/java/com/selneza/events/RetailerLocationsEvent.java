/*
 * Retailer locations result storing either the list or the exception; each constructor leaves the
 * other null.
 */
package com.selneza.events;

import com.selneza.model.RetailerLocation;

import java.util.List;

public class RetailerLocationsEvent extends BaseEvent {
    private List<RetailerLocation> locations;

    public RetailerLocationsEvent(Exception exception) {
        this.exception = exception;
    }

    public RetailerLocationsEvent(List<RetailerLocation> locations) {
        this.locations = locations;
    }
}
