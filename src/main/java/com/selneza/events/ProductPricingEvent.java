/*
 * Product pricing load result named by the success or fail constant. Success carries the list of
 * price structures; failure carries an exception or a plain message.
 */
package com.selneza.events;

import com.selneza.model.ProductPricingStructure;

import java.util.List;

public class ProductPricingEvent extends BaseEvent {
    public static final String LOAD_PRODUCT_PRICING_SUCCESS = "loadProductPricingSuccessEvent";

    /**
     * Shared failure text; the (type, errorMessage) constructor stores such a string as
     * errorMessage without needing an exception.
     */
    public final static String LOAD_PRODUCT_PRICING_FAIL_MSG = "Failed to retrieve pricing info.";

    public static final String LOAD_PRODUCT_PRICING_FAIL = "loadProductPricingFailEvent";
    private List<ProductPricingStructure> priceStructures;

    public ProductPricingEvent() {}

    public ProductPricingEvent(Exception exception) {
        super(exception);
    }

    public ProductPricingEvent(String type, Exception exception) {
        super(type, exception);
    }

    public ProductPricingEvent(String type) {
        super(type);
    }

    public ProductPricingEvent(String type, String errorMessage) {
        super(type, errorMessage);
    }

    /**
     * Takes the list before the type, the reverse order of the other two-argument constructors.
     */
    public ProductPricingEvent(List<ProductPricingStructure> priceStructures, String type) {
        super(type);
        this.priceStructures = priceStructures;
    }

    /**
     * Null unless the (list, type) constructor was used.
     */
    public List<ProductPricingStructure> getPriceStructures() {
        return priceStructures;
    }
}
