/*
 * Holds one price entry, made of a quantity, a total price and a unit price. An entry is built
 * either directly or from a JSON object, and fromJsonArray turns a JSON array into a list of
 * entries.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Price {
    public int Quantity;
    public double Price;
    public double UnitPrice;


    public Price(int quantity, double price, double unitPrice) {
        Quantity = quantity;
        Price = price;
        UnitPrice = unitPrice;
    }

    /**
     * Each key is optional and a missing one becomes 0, so an empty object gives Quantity 0, Price
     * 0.0 and UnitPrice 0.0.
     */
    public Price(JsonObject o) {
        Quantity = o.has("Quantity") ? o.get("Quantity").getAsInt() : 0;
        Price = o.has("Price") ? o.get("Price").getAsDouble() : 0;
        UnitPrice = o.has("UnitPrice") ? o.get("UnitPrice").getAsDouble() : 0;
    }

    public static List<Price> fromJsonArray(JsonArray surfaceArray) {
        List<Price> result = new ArrayList<>();
        int length = surfaceArray.size();

        for (int i = 0; i< length; i++){
            // Each element is cast to JsonObject, and array order is kept.
            result.add(new Price((JsonObject) surfaceArray.get(i)));
        }

        return result;
    }

}
