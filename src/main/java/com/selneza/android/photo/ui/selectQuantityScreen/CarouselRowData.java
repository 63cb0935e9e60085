package com.selneza.android.photo.ui.selectQuantityScreen;

import com.selneza.android.photo.PniApp;

import java.util.List;

/**
 * RowData that has additional data used to build a nested carousel list for items
 * found within the RowData for this object instance.
 */
public class CarouselRowData {

    private int increment;
    private int max;
    private int min;
    private List<Integer> quantityList;

    /**
     * Default constructor
     */
    public CarouselRowData() {
        // With max and min both -1, the max == min rule below replaces max with the retailer
        // maximum, and increment is 1 with no quantity list.
        this(-1, -1, 1, null);
    }

    /**
     * Constructs a carousel row with needed invariants.
     *
     * @param max The maximum amount allowed to add this row to the cart
     * @param min The minimum amount required to add this row to the cart
     * @param interval The step size between each quantity item row in the list
     * @param quantityList used to set the quantities for the quantity list, instead of
     * using a min, max and increment.
     */
    public CarouselRowData(int max, int min, int interval, List<Integer> quantityList) {
        // Sets increment and quantityList first; max and min are then assigned and capped here.
        this(interval, quantityList);
        this.max = max;
        this.min = min;

        // Cap the max at the retailer's configured maximum quantity. The retailer maximum is
        // also used when the max and min are the same.
        int clientMaxQuantity = PniApp.getInstance().getRetailerConfig().getProductQuantityMax();

        // Only max is adjusted, never min. With a retailer max of 99: max 200 becomes 99, and max
        // 50 stays 50. But max 50 with min 50 becomes 99, because equal values also take the
        // retailer max.
        if (clientMaxQuantity < this.max || max == min) {
            this.max = clientMaxQuantity;
        }
    }

    /**
     *
     * @param incr The step size between each quantity item row in the list
     * @param quantityList used to set the quantities for the quantity list, instead of
     *                     using a min, max and increment.
     */
    public CarouselRowData(int incr, List<Integer> quantityList) {
        this.increment = incr;
        this.quantityList = quantityList;
    }

    /**
     * Gets the amount to increment for each individual list item
     * displayed in the carousel.
     * @return The step size between each quantity item row in the list
     */
    public int getIncrement() {
        return increment;
    }

    /**
     * Gets the minimum value allowed
     * @return The minimum amount required to add this row to the cart
     */
    public int getMin() {
        return min;
    }

    /**
     * Gets the maximum value allowed
     * @return The maximum amount allowed to add this row to the cart
     */
    public int getMax() {
        return max;
    }

    /**
     * Returns the quantity list, if any.
     * @return List of numbers (Integer objects) that represent quantities to be displayed
     * for selection within a carousel for an item in the cart
     */
    public List<Integer> getQuantityList() {
        return quantityList;
    }
}
