/*
 * Promo code result named by APPLY_PROMO_SUCCESS, APPLY_PROMO_FAIL or INVALID_PROMO_CODE, carrying
 * either the code or an exception.
 */
package com.selneza.events;

import com.selneza.model.ProductPricingStructure;

import java.util.List;

public class PromoCodeEvent extends BaseEvent {
    public static final String APPLY_PROMO_SUCCESS = "applyPromoSuccessEvent";
    public static final String APPLY_PROMO_FAIL = "applyPromoFailEvent";
    public static final String INVALID_PROMO_CODE = "invalidPromoCode";
    private List<ProductPricingStructure> priceStructures;
    private String promoCode;

    public PromoCodeEvent() {
    }

    /**
     * Copies the exception's message into errorMessage but leaves type null.
     */
    public PromoCodeEvent(Exception exception) {
        super(exception);
    }

    public PromoCodeEvent(String type, Exception exception) {
        super(type, exception);
    }

    /**
     * The second argument is stored as the promo code, not as an error message, unlike BaseEvent's
     * (type, String) constructor.
     */
    public PromoCodeEvent(String type, String promoCode) {
        super(type);
        this.promoCode = promoCode;
    }

    public String getPromoCode() {
        return promoCode;
    }
}
