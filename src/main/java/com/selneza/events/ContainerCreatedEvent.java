/*
 * Carries a ProductInstance in a public final field to listeners of container creation.
 */
package com.selneza.events;

import com.selneza.model.ProductInstance;

public class ContainerCreatedEvent {
    public final ProductInstance instance;

    public ContainerCreatedEvent(ProductInstance instance) {
        this.instance = instance;
    }
}
