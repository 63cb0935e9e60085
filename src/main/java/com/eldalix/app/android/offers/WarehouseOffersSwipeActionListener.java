/*
 * Toggles an offer's clipped state when its row finishes a swipe: a clipped offer is removed, an
 * unclipped one is clipped, and each branch sends a coupon analytics event. Clipping links the
 * offer to the shopping list item named by the list view's id when that item exists and has no
 * offer yet, and can ask the checkout listener to warn the user. Afterwards the row's clipped icon
 * is updated to match.
 */
package com.eldalix.app.android.offers;

import android.view.View;

import com.eldalix.app.android.Constants;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem$Table;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.HashMap;

class WarehouseOffersSwipeActionListener implements OffersListView.OnItemSwipeActionListener {
    final WarehouseOffersListView listView;

    WarehouseOffersSwipeActionListener(WarehouseOffersListView listView) {
        this.listView = listView;
    }

    @Override
    public void onSwipeCompleted(OffersListView layout, View rowView, int position) {
        // Swipe positions count header rows, so the header count is subtracted to get an adapter
        // index; e.g. position 2 with one header is item 1.
        int index = position - listView.offersAdapter.getHeadersCount();

        // Positions that fall on headers (negative index) or past the data are ignored.
        if (index >= 0 && index < listView.offersAdapter.getCount()) {
            Object tag = listView.offersAdapter.get(index);
            boolean clipped = false;
            if (tag instanceof Offer) {

                Offer offer = (Offer) tag;
                // Read before any change, so it records the state before this swipe; the icon
                // update below shows the opposite of it.
                clipped = ShoppingListManager.getInstance().isOfferClipped(offer);

                // querySingle gives null when no item has this id, which sends a clip down the
                // plain addClippedOffer path.
                ShoppingListItem shoppingListItem =
                        SQLite.select()
                                .from(ShoppingListItem.class)
                                .where(ShoppingListItem$Table.mId.is(listView.shoppingListItemId))
                                .querySingle();

                // Swiping an offer that is already clipped unclips it and logs a removal event.
                if (clipped) {
                    ShoppingListManager.getInstance().removeClippedOffer(offer);
                    // The coupon title is lowercased with Constants.getFormatLocale rather than
                    // the device default, so the same title gives the same analytics value.
                    HashMap<String, Object> params =
                        AnalyticsManager
                            .getInstance()
                            .param("coupontitle",
                                offer.getProductName().toLowerCase(Constants.getFormatLocale()));

                    AnalyticsManager.getInstance().trackCustomAction(
                        "couponremove", params);

                }
                else {
                    // if the shopping list item exists
                    if (shoppingListItem != null && !shoppingListItem.hasAssociatedOffer()) {
                        // and doesnt have an associated offer, add it
                        ShoppingListManager.getInstance().addClippedOffer(offer,
                            shoppingListItem);
                    }
                    else {
                        // otherwise just add the offer clipped
                        ShoppingListManager.getInstance().addClippedOffer(offer);
                    }

                    // if the offer requires a coupon
                    if (offer.isShowRequiresCoupon() && listView.showAtCheckoutListener != null) {
                        // The warning fires only for offers flagged as requiring a coupon, and
                        // only if a listener was set through setShowAtCheckoutListener.
                        listView.showAtCheckoutListener.warnAboutCheckout();
                    }

                    // Same title parameter as the removal branch, so clip and remove events can be
                    // matched by title.
                    HashMap<String, Object> params =
                            AnalyticsManager
                                    .getInstance()
                                    .param("coupontitle",
                                            offer.getProductName().toLowerCase(Constants.getFormatLocale()));

                    AnalyticsManager.getInstance().trackCustomAction(
                            "couponclip", params);

                }
            }

            // update the offer clip icon in the row view
            if (rowView != null) {
                // Shown when the offer was unclipped before the swipe (now clipped); hidden when
                // it was clipped (now removed).
                ViewUtils.setVisibleOrGone(
                    rowView.findViewById(R.id.list_item_warehouse_offer_clippedIcon),
                    !clipped);
            }
        }
    }

    /**
     * Clipping happens only on completion, so a cancelled swipe leaves the offer and the row
     * unchanged.
     */
    @Override
    public void onSwipeCancelled(OffersListView layout, View rowView, int position) {
        // nothing to do
    }
}
