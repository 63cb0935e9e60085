package com.selneza.enums;

/**
 * Represents a link in the api that we need to follow
 */
public enum LinkEnum {

    /**
     * Signals that we need to request all of the addresses for a user
     */
    ADDRESSES("addresses"),

    /**
     * Signals that we need to request the user info
     */
    USER_ACCOUNT("user_account"),
    /**
     * Signals that we need to go and get the accounts
     */
    ACCOUNTS("accounts"),

    PRODUCT("product"),

    /**
     * Signals that we want to get detail info about a product
     */
    PRODUCTS("products"),
    /**
     * Signals that we want to get detail info about a location
     */
    LOCATIONS("locations"),
    /**
     * Signals that we want to request the orders for a logged in user
     */
    ORDERS("orders"),

    /**
     * Signals that we want to create a cart
     */
    CART("cart"),
    MEDIA_LIBRARIES("medialibraries"),
    /**
     * Signals that we want to get the media
     */
    MEDIA("medias"),
    ALBUMS("albums"),
    /**
     * Signals that we want to get the retailer info, that would include policies
     * and terms and conditions
     */
    RETAILERS("retailers"),
    /**
     * Signals that we want to follow the Terms and Conditions link for a
     * retailer
     */
    TERMS_AND_CONDITIONS("terms-conditions"),
    /**
     * Signals that we want to follow the Privacy Policy link for a retailer
     */
    PRIVACY_POLICY("privacy-policy"),

    PHOTO_SITE("photosite"),

    CORPORATE("corporate"),

    LOGO("logo"),
    SELF("self"),

    UPLOAD_PUSH("upload-push"),
    UPLOAD_STATUS("upload-status"),
    
    MERCHANDISING("merchandising"),
    
    RETAILER("retailer"),
    
    PICKUP_LOCATIONS("pickup-locations"),
    
    DELIVERY_OPTIONS("delivery-options"),
    
    /**
     * Unlike most keys these start with a capital letter, and lookups must use that spelling.
     */
    PRICE("Price"),
    
    NAME("Name"),
    
    PRODUCT_NAME("ProductName"),
    
    QUANTITY("Quantity"),
    
    DETAILS("details"),
    
    IMAGE_THUMB("image-thumb"),

    IMAGE_PREVIEW("image-preview"),

    IMAGE_ORIGINAL("image-original"),

    APOLLO_ROOT("apollo-root"),

    CONFIGURATIONS("configurations"),

    CONFIGURATIONS_ALL("configurations-all"),

    RENDER_3D_SERVER("render3d-server");

    /**
     * Key used for this link in API responses.
     */
    final String apiName;

    private LinkEnum(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return this.apiName;
    }

    /**
     * Exact, case-sensitive match, so "price" does not find PRICE. Returns null when nothing
     * matches, including for null input.
     */
    public static LinkEnum fromApiName(String apiName) {
        for (LinkEnum le : values()) {
            if (le.apiName.equals(apiName)) {
                return le;
            }
        }
        return null;
    }
}
