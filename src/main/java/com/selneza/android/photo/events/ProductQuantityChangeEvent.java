/*
 * An event with no fields, so subscribers react to its type alone.
 */
package com.selneza.android.photo.events;

public class ProductQuantityChangeEvent {

    public ProductQuantityChangeEvent() {
        super();
    }
}
