/*
 * Decides, for each list position, whether a row may swipe and whether it plays the scissors
 * animation; positions are mapped to adapter items by subtracting the header count.
 */
package com.eldalix.app.android.offers;

import android.view.View;

import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.shoppinglist.model.Offer;

class WarehouseOffersSwipeBehavior implements OffersListView.OnItemSwipeBehaviorDelegate {
    final WarehouseOffersListView listView;

    WarehouseOffersSwipeBehavior(WarehouseOffersListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onItemShouldSwipe(OffersListView list, int position) {
        int index = position - listView.offersAdapter.getHeadersCount();
        // Only in-range Offer items can swipe; header rows and other item types cannot.
        return index >= 0 && index < listView.offersAdapter.getCount() && listView.offersAdapter.get(index) instanceof Offer;
    }

    @Override
    public boolean onItemShouldAnimateScissors(OffersListView list, View view, int position) {
        int index = position - listView.offersAdapter.getHeadersCount();
        if (index >= 0 && index < listView.offersAdapter.getCount()) {
            Object tag = listView.offersAdapter.get(index);
            if (tag instanceof Offer) {
                Offer offer = (Offer) tag;
                // Scissors play only when the swipe will clip, that is when the offer is not yet
                // clipped; out-of-range or non-offer rows return false.
                return !ShoppingListManager.getInstance().isOfferClipped(offer);
            }
        }
        return false;
    }
}
