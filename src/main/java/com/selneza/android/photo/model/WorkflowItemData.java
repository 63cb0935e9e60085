/*
 * Entry for one workflow item: product type, label, image resource id and category key, all fixed
 * at construction, plus a price that is set separately.
 */
package com.selneza.android.photo.model;

import com.selneza.enums.ProductTypeEnum;

public class WorkflowItemData {

    private ProductTypeEnum productType;
    private String price;
    private String label;
    private int imageResourceId;
    private String categoryKey;

    public ProductTypeEnum getProductType() {
        return productType;
    }

    public String getPrice() {
        return price;
    }

    /**
     * price is the only mutable field and stays null until this is called.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getLabel() {
        return label;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public WorkflowItemData(ProductTypeEnum productType, String label, int imageResourceId, String categoryKey) {
        this.label = label;
        this.imageResourceId = imageResourceId;
        this.productType = productType;
        this.categoryKey = categoryKey;
    }


}
