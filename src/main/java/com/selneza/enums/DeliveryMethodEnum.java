package com.selneza.enums;

/**
 * How an order reaches the customer; the name is the cart's DeliveryMethod value.
 */
public enum DeliveryMethodEnum {

    SHIP_TO_HOME("Ship"),
    PICKUP_IN_STORE("Pickup");

    private final String name;

    DeliveryMethodEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
