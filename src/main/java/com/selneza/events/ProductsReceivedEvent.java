/*
 * Marker event with no data; listeners react to its type alone.
 */
package com.selneza.events;

public class ProductsReceivedEvent {
}
