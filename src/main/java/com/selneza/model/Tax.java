/*
 * Reads named tax values from JSON, either one object at a time or from an array.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tax implements Serializable {

    public final String Name;
    public final Double Value;

    private Tax() {
        Name = "Tax";
        Value = 0.0;
    }

    public Tax(JsonObject jsonObject) {
        // A missing Name defaults to an empty string and a missing Value to 0.
        Name = jsonObject.has("Name")?jsonObject.get("Name").getAsString():"";
        Value = jsonObject.has("Value")?jsonObject.get("Value").getAsDouble():0d;
    }

    public static List<Tax> fromJsonArray(JsonArray taxArray) {
        List<Tax> l = new ArrayList<>();
        for (int i=0;i<taxArray.size();++i) {
            // Each element is cast to JsonObject, so an element that is not an object throws
            // ClassCastException.
            l.add(new Tax((JsonObject) taxArray.get(i)));
        }
        return l;
    }
}
