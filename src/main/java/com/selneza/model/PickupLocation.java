/*
 * A Location read from the nested "Location" object, plus the pickup methods listed under
 * "PickupMethods". fromJsonArray maps each array element to one instance.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PickupLocation extends Location {

    public PickupLocation(JsonObject json) {
        super(json.getAsJsonObject("Location"));
        if(json.has("PickupMethods")){
            pickupMethods = PickupMethod.fromJsonArray(json.getAsJsonArray("PickupMethods"));
        }
    }

    public static  List<PickupLocation> fromJsonArray(JsonArray array){
        List<PickupLocation> list = new ArrayList<>();
        for(int x = 0; x < array.size(); x++){
            // Each element is cast to JsonObject, so a non-object element fails with a
            // ClassCastException.
            list.add(new PickupLocation((JsonObject) array.get(x)));
        }
        return list;
    }

    /**
     * Field initializers run after super() but before the constructor body, so a parsed list
     * replaces this empty default, which is kept when "PickupMethods" is absent.
     */
    List<PickupMethod> pickupMethods =  new ArrayList<>();

    public List<PickupMethod> getPickupMethods() {
        return pickupMethods;
    }
}
