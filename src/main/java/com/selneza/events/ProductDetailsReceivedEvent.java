/*
 * Pairs a Product with its ProductFulfillmentDetails once both have been received.
 */
package com.selneza.events;

import com.selneza.model.Product;
import com.selneza.model.ProductFulfillmentDetails;

public class ProductDetailsReceivedEvent {
    public final Product product;
    public final ProductFulfillmentDetails details;

    /**
     * The fulfillmentDetailsHashMap label prints the details object, so the output depends on that
     * class's own toString.
     */
    @Override
    public String toString() {
        return "ProductDetailsReceivedEvent{" +
                "fulfillmentDetailsHashMap=" + details +
                ", product=" + product +
                '}';
    }

    public ProductDetailsReceivedEvent(Product product, ProductFulfillmentDetails details) {

        this.product = product;
        this.details = details;
    }
}
