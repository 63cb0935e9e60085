/*
 * Retailer location lookup result; isSuccess reports whether no exception was attached.
 */
package com.selneza.events;

import com.selneza.model.RetailerLocation;

import java.util.ArrayList;
import java.util.List;

public class RetailerLocationByIdEvent extends BaseEvent {
    private List<RetailerLocation> locations;

    public RetailerLocationByIdEvent(Exception exception) {
        this.exception = exception;
        // A failure gets an empty list, so getLocations does not return null on this path.
        locations = new ArrayList<>();
    }

    public RetailerLocationByIdEvent(List<RetailerLocation> locations) {
        this.locations = locations;
    }

    public List<RetailerLocation> getLocations() {
        return locations;
    }

    /**
     * Checks only the exception, so it returns true even when the list constructor received null.
     */
    public boolean isSuccess(){
        return exception == null;
    }

}
