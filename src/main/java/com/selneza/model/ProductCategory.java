/*
 * Holds a product category's key and two display flags, parsed from a JSON object whose keys are
 * all optional. fromJsonArray maps an array of such objects into a list.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains product category related details.
 */

public class ProductCategory implements Serializable {
    /**
     * When a key is missing the default stays: Key stays null and both flags stay false.
     */
    private String Key = null;
    private boolean IsSingleProductCategory = false;
    private boolean ShowInHomeScreen = false;



    /**
     * The keys are read independently, so any subset may be present; a value of the wrong JSON
     * type makes the matching getAs call throw.
     */
    public ProductCategory( JsonObject productCategoryObject ) {
        if (productCategoryObject.has( "ShowInHomeScreen" )){
            ShowInHomeScreen = productCategoryObject.get( "ShowInHomeScreen" ).getAsBoolean();
        }
        if (productCategoryObject.has( "IsSingleProductCategory" )){
            IsSingleProductCategory = productCategoryObject.get( "IsSingleProductCategory" ).getAsBoolean();
        }
        if (productCategoryObject.has( "Key" )){
            Key = productCategoryObject.get( "Key" ).getAsString();
        }
    }

    /**
     * Each element must be a JSON object. The size is read once before the loop, and array order
     * is kept.
     */
    public static List<ProductCategory> fromJsonArray( JsonArray surfaceArray ) {
        List<ProductCategory> result = new ArrayList<>();
        int length = surfaceArray.size();

        for ( int i = 0; i < length; i++ ) {

            result.add( new ProductCategory( surfaceArray.get( i).getAsJsonObject()));
        }

        return result;
    }

    public String getKey() {
        return Key;
    }

    public boolean isSingleProductCategory() {
        return IsSingleProductCategory;
    }

    public boolean isShowInHomeScreen() {
        return ShowInHomeScreen;
    }
}
