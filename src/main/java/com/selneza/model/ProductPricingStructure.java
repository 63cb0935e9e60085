/*
 * Caches prices for a product keyed by quantity and tells whether the block of quantities around a
 * requested amount has been loaded. Blocks are 100 quantities wide, and loaded prices are added
 * through addPrices.
 */
package com.selneza.model;

import com.selneza.utility.Log;
import com.selneza.utility.SparseArray;

import java.util.List;

public class ProductPricingStructure {

    private static final int pricingIntervalSize = 100;

    private final Product product;
    /**
     * Seeded with a free zero-quantity entry, so size is 1 before any prices are added.
     */
    private SparseArray<Price> prices = new SparseArray<>();

    public ProductPricingStructure(Product product) {
        this.product = product;
        prices.put(0, new Price(0, 0.0, 0.0));
    }

    public void addPrices(List<Price> newPrices) {
        for (Price price : newPrices) {
            this.prices.put(price.Quantity, price);
        }
    }

    public Price getPriceByQuantity(int quantity) {
        // Negative quantities return null without a lookup.
        return quantity >= 0 ? prices.get(quantity) : null;
    }
    public boolean isPriceIntervalLoaded(int quantity) {
        int[] pricingInterval = getPricingIntervalBounds(quantity);
        // Size above one means prices beyond the seed entry were added. Loaded means the block's
        // start, the quantity itself and the block's end all have prices; for 250 that is 200, 250
        // and 300.
        if (prices.size() > 1) {
            return getPriceByQuantity(pricingInterval[0]) != null && getPriceByQuantity(quantity) != null && getPriceByQuantity(pricingInterval[1]) != null;
        } else {
            return false;
        }
    }

    public static int[] getPricingIntervalBounds(int quantity) {
        // Rounds down to a multiple of 100: 250 gives 200 to 300, and 300 gives 300 to 400. Java
        // remainder keeps the sign, so -30 gives 0 to 100.
        int startingQuantity = quantity - (quantity % pricingIntervalSize);
        int endingQuantity = startingQuantity + pricingIntervalSize;
        Log.i("prodPricing", String.format("quantity: %d, range: %d - %d", quantity, startingQuantity, endingQuantity));
        return new int[] {startingQuantity, endingQuantity};
    }

    public Product getProduct() {
        return this.product;
    }

}
