package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * Money totals for a cart, kept as BigDecimal to avoid rounding errors from floating point.
 */
public class CartTotal implements Serializable {

    public final BigDecimal ShippingCost;

    public final BigDecimal Total;

    public final BigDecimal SubTotal;

    public final List<Tax> Taxes;

    /**
     * All-zero total with no taxes. The list is immutable.
     */
    public CartTotal() {
        ShippingCost = new BigDecimal(0);
        Total = new BigDecimal(0);
        SubTotal = new BigDecimal(0);
        Taxes = Collections.emptyList();
    }

    public String toString() {
        return "CartTotal{" +
                "ShippingCost=" + ShippingCost +
                ", Total=" + Total +
                ", SubTotal=" + SubTotal +
                '}';
    }

    /**
     * All four keys are required. Taxes are read from the key "Tax".
     */
    public CartTotal(JsonObject json) {
        this.ShippingCost = json.get("ShippingCost").getAsBigDecimal();
        this.Total = json.get("Total").getAsBigDecimal();
        this.SubTotal = json.get("SubTotal").getAsBigDecimal();
        this.Taxes = Tax.fromJsonArray(json.get("Tax").getAsJsonArray());
    }

}
