package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Delivery choice parsed from the server. Absent numbers become 0 and an absent Unit becomes "".
 */
public class DeliveryOption implements Serializable {
    public final String Unit;
    public final int Min;
    public final int Max;
    /**
     * Not final, unlike the other fields, so it can be changed after parsing.
     */
    public double Price;
    public final int EstimateInHours;
    public final LinkHolder links;


    public DeliveryOption(JsonObject jsonObject) {
        this.Unit = jsonObject.has("Unit") ? jsonObject.get("Unit").getAsString() : "";
        this.Min = jsonObject.has("Min") ? jsonObject.get("Min").getAsInt() : 0;
        this.Max = jsonObject.has("Max") ? jsonObject.get("Max").getAsInt() : 0;
        this.Price = jsonObject.has("Price") ? jsonObject.get("Price").getAsDouble() : 0;
        this.EstimateInHours = jsonObject.has("EstimateInHours") ? jsonObject.get("EstimateInHours").getAsInt() : 0;
        links = new LinkHolder(jsonObject);

    }

    public static List<DeliveryOption> fromJsonArray(JsonArray jsonArray) {
        List<DeliveryOption> deliveryOptionList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Non-object elements throw ClassCastException.
            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
            DeliveryOption deliveryOption = new DeliveryOption(jsonObject);
            deliveryOptionList.add(deliveryOption);
        }
        return deliveryOptionList;
    }
}
