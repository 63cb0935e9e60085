/*
 * Mutable title, message and code for a promo dialog; clearing sets all three to null.
 */
package com.selneza.model;

import com.google.gson.annotations.Expose;

public class PromoDialogData {

    @Expose public String Title;
    @Expose public String Message;
    @Expose public String PromoCode;

    public PromoDialogData(String title, String message, String code) {
        this.Title = title;
        this.Message = message;
        this.PromoCode = code;
    }

    public void clearPromoDialogData() {
        this.Title = null;
        this.Message = null;
        this.PromoCode = null;
    }

}
