/*
 * Callback that the list view registers for coach event changes; when it runs, it clears the
 * coach-animation flag on the OfferManager singleton and ignores both its argument and the stored
 * list view.
 */
package com.eldalix.app.android.offers;

import com.raizlabs.android.coreutils.functions.Delegate;

class WarehouseOffersCoachDelegate implements Delegate<Void> {
    final WarehouseOffersListView listView;

    WarehouseOffersCoachDelegate(WarehouseOffersListView listView) {
        this.listView = listView;
    }

    @Override
    public void execute(Void p1) {
        OfferManager.getInstance().setNeedsCoachAnimation(false);
    }
}
