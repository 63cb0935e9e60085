/*
 * Carries a promo code as a body that the given Gson turns into JSON.
 */
package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.selneza.interfaces.ApiSerializable;
import com.selneza.utility.PniClassUtil;

public class PromoData implements ApiSerializable {

    @Expose private final String PromoCode;

    public PromoData(String goodCode) {
        PniClassUtil.checkNotNull(goodCode);
        this.PromoCode = goodCode;
    }

    public String toJson(Gson gson) {
        return gson.toJson(this);
    }

    public String getPromoCode() {
        return PromoCode;
    }
}
