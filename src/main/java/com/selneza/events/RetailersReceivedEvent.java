/*
 * Publishes received retailers as a read-only view of the caller's list; a null list throws
 * NullPointerException at construction.
 */
package com.selneza.events;

import com.selneza.model.Retailer;

import java.util.Collections;
import java.util.List;

/**
 * Published when retailers are received.
 */
public class RetailersReceivedEvent {
    public final List<Retailer> retailers;

    public RetailersReceivedEvent(List<Retailer> retailerList) {
        this.retailers = Collections.unmodifiableList(retailerList);
    }
}
