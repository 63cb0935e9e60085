/*
 * Pairs a network exception with the ProductInstance whose container creation it affected.
 */
package com.selneza.events;

import com.selneza.model.ProductInstance;

public class NetworkErrorEventContainerCreation {
    public final Exception e;
    public final ProductInstance instance;

    public NetworkErrorEventContainerCreation(Exception e, ProductInstance instance) {
        this.e = e;
        this.instance = instance;
    }

    /**
     * toString prints only the instance and leaves out the exception.
     */
    @Override
    public String toString() {
        return "NetworkErrorEventContainerCreation{" +
                "instance=" + instance +
                '}';
    }
}
