/*
 * Holds promo dialog data waiting to be shown, with a flag that only the one-argument constructor
 * sets and clear resets. clear, getMessage and getPromoCode read promoData directly, so they need
 * it non-null.
 */
package com.selneza.android.photo.model;

import com.selneza.model.PromoDialogData;

public class PendingPromoData {

    private boolean isSet = false;

    public PromoDialogData promoData;

    public PendingPromoData() {

    }

    public PendingPromoData(PromoDialogData promoData) {
        this.promoData = promoData;
        this.isSet = true;
    }

    public void clear() {
        promoData.clearPromoDialogData();
        isSet = false;
    }

    public boolean isPendingPromoDataSet() {
        return isSet;
    }

    public String getMessage() {
        return promoData.Message;
    }

    public String getPromoCode() {
        return promoData.PromoCode;
    }
}
