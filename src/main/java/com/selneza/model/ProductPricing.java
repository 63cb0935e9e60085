/*
 * Holds the price link ("Href") of a product read from JSON, one object per array entry.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductPricing implements Serializable {

    private ProductPricing() {
        href = null;
    }

    /**
     * A missing "Href" member leaves href null.
     */
    public ProductPricing(JsonObject obj) {
        if (obj.has("Href")) {
            href = obj.get("Href").getAsString();
        } else {
            href = null;
        }
    }

    public static List<ProductPricing> fromJsonArray(JsonArray array) {
        List<ProductPricing> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(new ProductPricing(array.get(i).getAsJsonObject()));
        }
        return list;
    }

    String href;
}
