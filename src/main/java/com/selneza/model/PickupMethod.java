/*
 * Describes one pickup method read from JSON (Id, Unit, Min, Max, EstimateInHours), with missing
 * strings becoming "" and missing numbers 0. fromJsonArray builds one per array element.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickupMethod  implements Serializable{

    public final String Id;
    public final String Unit;
    public final int    Min;
    public final int    Max;
    public final int    EstimateInHours;

    public PickupMethod(JsonObject json) {
        Id = (json.has("Id")) ? json.get("Id").getAsString() : "";
        Unit = (json.has("Unit")) ? json.get("Unit").getAsString() : "";
        // A present key with a non-numeric value makes getAsInt throw instead of falling back to
        // 0.
        Min = (json.has("Min")) ? json.get("Min").getAsInt() : 0;
        Max = (json.has("Max")) ? json.get("Max").getAsInt() : 0;
        EstimateInHours = (json.has("EstimateInHours")) ? json.get("EstimateInHours").getAsInt() : 0;
    }

    public static List<PickupMethod> fromJsonArray(JsonArray json) {
        List<PickupMethod> pickupMethods = new ArrayList<>();
        for(int x = 0; x < json.size(); x++){
            // A non-object element fails the cast with a ClassCastException.
            pickupMethods.add(new PickupMethod((JsonObject) json.get(x)));
        }
        return pickupMethods;
    }
}
