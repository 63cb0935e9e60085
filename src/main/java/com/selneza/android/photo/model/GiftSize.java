/*
 * Pairs a product with its category id and premium flag; price is final and set to an empty string
 * in the constructor, so it never carries a value.
 */
package com.selneza.android.photo.model;

import com.selneza.model.Product;

public class GiftSize {

    private final Product product;
    public final String price;
    public final String categoryId;

    public final boolean isPremium;

    public GiftSize(Product product, String categoryId, boolean isPremium){
        this.price = "";
        this.product = product;
        this.categoryId = categoryId;
        this.isPremium = isPremium;
    }

    public Product getProduct() {
        return product;
    }
}
