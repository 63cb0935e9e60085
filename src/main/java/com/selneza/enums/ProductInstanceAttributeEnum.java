/*
 * Names the attributes of a product instance, each carrying the attribute key string returned by
 * getAttributeName.
 */
package com.selneza.enums;

public enum ProductInstanceAttributeEnum {

    /**
     * Keys vary in case style and don't always follow the constant name: PROJECT_ID maps to
     * "PniProjectId" and NUM_SURFACES to "NoOfSurfaces", so read keys through getAttributeName.
     */
    PROJECT_ID("PniProjectId"), GROUP_ID("ProjectGroupId"), DESIGNER_CODE("DesignerCode"), DESIGN_CODE(
            "DesignCode"), TEMPLATE_CODE("TemplateCode"), PRODUCT_CODE(
            "ProductCode"), VERSION("Version"), NUM_SURFACES("NoOfSurfaces"), SEARCH_VALUE(
            "SearchValue"), REFERRER("Referrer"), PRODUCT_TYPE_CATEGORY(
            "ProductTypeCategory"), PRODUCT_TYPE("ProductType"), MULTI_ITEM_PROJECT_GROUP(
            "InMultiItemProjectGroup"), TAGS("Tags"), PRODUCT_OPTIONS(
            "ProductOptions"), SAME_DAY("SameDay"), PRODUCT_SIZE("Size"), CUSTOMIZABLE(
            "IsCustomizable"), ORIENTATION("Orientation"), VENDOR_SKU(
            "VendorSku"), ORDER_IMAGE_URL("orderImageUrl");


    private String text;

    private ProductInstanceAttributeEnum(String text) {
        this.text = text;
    }

    public String getAttributeName() {
        return text;
    }
}
