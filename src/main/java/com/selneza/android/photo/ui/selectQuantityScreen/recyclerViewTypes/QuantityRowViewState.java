/*
 * Holds the UI state of one list row before it is bound to a view holder. The state is whether its
 * carousel row is open, whether it is selected, and its horizontal scroll position, which default
 * to false, false and 0.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import com.selneza.model.Product;

import java.util.Collections;
import java.util.List;

/**
 *
 * Class represents UI state of the row that is going to be bound with a viewholder.
 *
 */

public class QuantityRowViewState {

    private boolean isCarouselRowOpen = false;
    private boolean isSelected = false;
    /**
     * Starts at 0 until setHorizontalScrollPosition is called, and the class puts no range on the
     * value.
     */
    private int horizontalScrollPosition = 0;
    /**
     * Static, so a single value is shared by every QuantityRowViewState rather than kept per row.
     */
    private static List<Product> disabledProductList;


    public boolean isCarouselRowOpen() {
        return isCarouselRowOpen;
    }

    public void setIsCarouselRowOpen(boolean isCarouselRowOpen) {
        this.isCarouselRowOpen = isCarouselRowOpen;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setHorizontalScrollPosition(int horizontalScrollPosition) {
        this.horizontalScrollPosition = horizontalScrollPosition;
    }

    public int getHorizontalScrollPosition() {
        return horizontalScrollPosition;
    }


    public static void setDisabledProductList(List<Product> list) {
        disabledProductList =  Collections.<Product>emptyList();
    }

    public static List<Product> getDisabledProductList() {
        return Collections.<Product>emptyList();
    }

}
