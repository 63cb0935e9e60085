/*
 * Holds the four e-commerce URLs for one locale: terms and conditions, privacy, my account and
 * shopping cart. The parser fills it through the setters and reads each entry from the JSON key
 * named in KEYS.
 */
package com.eldalix.app.android.customerservice.model;

public class EcomUrls {
    private EcomUrl termsAndConditions;
    private EcomUrl privacy;
    private EcomUrl myAccount;
    private EcomUrl shoppingCart;

    public void setTermsAndConditions(EcomUrl termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setPrivacy(EcomUrl privacy) {
        this.privacy = privacy;
    }

    public void setMyAccount(EcomUrl myAccount) {
        this.myAccount = myAccount;
    }

    public void setShoppingCart(EcomUrl shoppingCart) {
        this.shoppingCart = shoppingCart;
    }

    public EcomUrl getTermsAndConditions() {
        return termsAndConditions;
    }

    public EcomUrl getPrivacy() {
        return privacy;
    }

    public EcomUrl getMyAccount() {
        return myAccount;
    }

    public EcomUrl getShoppingCart() {
        return shoppingCart;
    }

    /**
     * JSON keys for the four entries. CompanyReferenceParser.parseEcomUrls requires every one of
     * them, so renaming a constant changes which key the feed must carry.
     */
    static class KEYS {
        static final String TERMS_AND_CONDITIONS = "termsAndConditions";
        static final String PRIVACY = "privacy";
        static final String MY_ACCOUNT = "myAccount";
        static final String SHOPPING_CART = "shoppingCart";
    }

}
