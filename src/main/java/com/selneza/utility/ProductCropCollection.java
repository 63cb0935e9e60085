package com.selneza.utility;

import com.selneza.model.ProductCrop;

import java.util.ArrayList;

/**
 * The crops of photos per product; one crop per photo, product name and product type.
 */
public class ProductCropCollection extends ArrayList<ProductCrop> {

    public ProductCrop get(String url, String productName, String productType) {
        int i = indexOf(new ProductCrop(url, productName, productType));
        return i >= 0 ? get(i) : null;
    }

    public ProductCrop getNormalized(String url, String productName, String productType) {
        ProductCrop key = new ProductCrop(url, productName, productType);
        for (ProductCrop crop : this) {
            if (crop.equalsNormalized(key)) {
                return crop;
            }
        }
        return null;
    }

    /** Puts the crop in place of an equal one (the replaced crop is returned) or adds it (null). */
    public ProductCrop addOrReplaceExisting(ProductCrop crop) {
        int i = indexOf(crop);
        if (i >= 0) {
            return set(i, crop);
        }
        add(crop);
        return null;
    }
}
