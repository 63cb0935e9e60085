/*
 * Holds one entry of the product filter list: an orientation filter value with its display name.
 * It can report whether a given filter matches.
 */
package com.selneza.android.photo.ui.gifts.model;

import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;

public class GiftProductFilterItemData {
    private OrientationFilter filterType;
    private String name;

    public GiftProductFilterItemData(OrientationFilter type, String name){
        this.filterType = type;
        this.name = name;
    }

    public OrientationFilter getFilterType() {
        return filterType;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares enum identity. A null argument matches only when this item's filter type is also
     * null.
     */
    public boolean elementTypeMatches(OrientationFilter type){
        return  filterType == type;
    }
}
