/*
 * Carries the ProductInstance added to the cart in a public final field.
 */
package com.selneza.events;

import com.selneza.model.ProductInstance;

public class ProductAddedToCartEvent {
    public final ProductInstance instance;

    public ProductAddedToCartEvent(ProductInstance instance) {
        this.instance = instance;
    }

}
