/*
 * Holds one name/value attribute read from a JSON array entry, for ProductInstance to look up by
 * name.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInstanceAttribute implements Serializable {
    /**
     * Each array element is cast to JsonObject, so a non-object element throws ClassCastException;
     * the list keeps array order.
     */
    public static List<ProductInstanceAttribute> fromJsonArray(JsonArray jsonArray) {
        List<ProductInstanceAttribute> instanceAttributes = new ArrayList<>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            ProductInstanceAttribute pia = new ProductInstanceAttribute((JsonObject)jsonArray.get(i));
            instanceAttributes.add(pia);
        }
        return instanceAttributes;
    }

    ProductInstanceAttribute(JsonObject obj) {
        // Missing members leave the field null rather than failing.
        AttributeName = obj.has("AttributeName") ? obj.get("AttributeName").getAsString() : null;
        AttributeValue = obj.has("AttributeValue") ? obj.get("AttributeValue").getAsString() : null;
    }

    private final String AttributeName;
    private final String AttributeValue;

    public String getAttributeValue() {
        return AttributeValue;
    }

    public String getAttributeName() {
        return AttributeName;
    }
}
