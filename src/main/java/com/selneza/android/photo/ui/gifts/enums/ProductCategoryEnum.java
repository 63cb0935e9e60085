/*
 * Product category relations, each holding a lowercase key; fromName scans values() in declaration
 * order for a case-insensitive key match and returns the first hit, or null.
 */
package com.selneza.android.photo.ui.gifts.enums;

public enum ProductCategoryEnum {
    PARENT("parent"),
    SUBCATEGORIES("subcategories"),
    SELF("self"),
    SIBLINGS("sibligs"),
    THUMBNAIL("thumbnail");

    String name;

    ProductCategoryEnum(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public static ProductCategoryEnum fromName(String productCategory){
        ProductCategoryEnum result = null;

        for(ProductCategoryEnum pce : ProductCategoryEnum.values()){
            // A null productCategory throws NullPointerException here, since the argument is the
            // receiver.
            if(productCategory.equalsIgnoreCase(pce.getName())){
                result = pce;
                break;
            }
        }

        return result;
    }
}
