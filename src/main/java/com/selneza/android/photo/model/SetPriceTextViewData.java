/*
 * Read-only pricing figures for a set-based display: the price and quantity of the first set, the
 * price and quantity of each further set, and the overall set count and total quantity.
 */
package com.selneza.android.photo.model;

public class SetPriceTextViewData {
    private float firstSetPrice;
    private float otherSetPrice;
    private int firstSetQuantity;
    private int otherSetQuantity;
    private int totalQuantity;
    private int totalSetCount;

    /**
     * Arguments alternate price then quantity, and totalSetCount comes before totalQuantity,
     * unlike the field order, so positional calls are easy to swap.
     */
    public SetPriceTextViewData(float firstSetPrice, int firstSetQuantity, float otherSetPriceValue, int otherSetQuantity, int totalSetCount, int totalQuantity) {
        this.firstSetPrice = firstSetPrice;
        this.firstSetQuantity = firstSetQuantity;
        this.otherSetPrice = otherSetPriceValue;
        this.otherSetQuantity = otherSetQuantity;
        this.totalSetCount = totalSetCount;
        this.totalQuantity = totalQuantity;
    }

    public float getFirstSetPrice() {
        return firstSetPrice;
    }

    public float getOtherSetPrice() {
        return otherSetPrice;
    }

    public int getFirstSetQuantity() {
        return firstSetQuantity;
    }

    public int getOtherSetQuantity() {
        return otherSetQuantity;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public int getTotalSetCount() {
        return totalSetCount;
    }
}
