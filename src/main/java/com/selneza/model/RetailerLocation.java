/*
 * Wraps Location so store entries parse from Gson objects; fromJsonArray maps a JSON array to a
 * list in the same order.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A store of the retailer, as the locations service returns it.
 */
public class RetailerLocation extends Location {

    public RetailerLocation(JsonObject json) {
        super(json);
    }

    public static List<RetailerLocation> fromJsonArray(JsonArray array) {
        List<RetailerLocation> locations = new ArrayList<>();
        // A non-object element makes getAsJsonObject throw; an empty array gives an empty list.
        for (JsonElement element : array) {
            locations.add(new RetailerLocation(element.getAsJsonObject()));
        }
        return locations;
    }
}
