/*
 * Cart outcome event named by one of the type constants, with an optional reason string describing
 * a failure.
 */
package com.selneza.events;

public class CartEvent extends BaseEvent {
    public static final String ADD_PRODUCT_FAIL_EVENT = "addProductToCartFailEvent";
    public static final String ALL_ITEMS_ADDED_TO_CART = "allItemsAddedToCartEvent";
    public static final String DELETE_INVALID_ITEMS_FAIL_EVENT = "deleteInvalidItemsFailEvent";
    public static final String DELETE_INVALID_ITEMS_SUCCESS_EVENT = "deleteInvalidItemsSuccessEvent";
    /**
     * Shadows BaseEvent.type. The constructors set only this field, so the inherited one stays
     * null, and the getType override below returns this one.
     */
    private String type;
    /**
     * Held separately from errorMessage, so getErrorMessage does not return it.
     */
    private String reason;

    public CartEvent(String type){
        this.type = type;
    }
    public CartEvent(String type, String reason) {
        this.type = type;
        this.reason = reason;
    }
    public String getType() {
        return type;
    }

    public String getReason(){
        return reason;
    }
}
