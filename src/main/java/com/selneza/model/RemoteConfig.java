/*
 * Configuration read from JSON that holds the product categories, with a lookup of a category by
 * key.
 */
package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemoteConfig implements Serializable{

    public RemoteConfig(){
        this.productCategories = new ArrayList<ProductCategory>();
    }

    /**
     * Missing "ProductCategories" gives an empty list, so lookups return null rather than failing.
     */
    public RemoteConfig(JsonObject obj){
        if (obj.has("ProductCategories")) {
            this.productCategories = ProductCategory.fromJsonArray(obj.get("ProductCategories").getAsJsonArray());
        } else {
            this.productCategories = new ArrayList<ProductCategory>();
        }
    }

    /**
     * The match is exact and case-sensitive, and the first matching category is returned; null
     * means no category has that key.
     */
    public ProductCategory getProductCategoryByKey(String key){
        for (ProductCategory pc : productCategories){
            if (pc.getKey().equals(key)){
                return pc;
            }
        }
        return null;
    }

    List<ProductCategory> productCategories;

}
