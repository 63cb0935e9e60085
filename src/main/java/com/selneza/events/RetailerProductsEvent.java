/*
 * Retailer product info result tagged with the retailer id and a type such as
 * LOAD_PRODUCT_INFO_SUCCESS, optionally with the exception.
 */
package com.selneza.events;

public class RetailerProductsEvent extends BaseEvent{

    public static String LOAD_PRODUCT_INFO_SUCCESS = "loadProductInfoSuccessEvent";
    public String retailerId;

    /**
     * Sets neither retailerId nor type, only the exception and its message.
     */
    public RetailerProductsEvent(Exception exception) {
        super(exception);
    }

    public RetailerProductsEvent(String retailerId, String type) {
        super(type);
        this.retailerId = retailerId;
    }

    public RetailerProductsEvent(String retailerId, String type, Exception exception) {
        super(type, exception);
        this.retailerId = retailerId;
    }


}
