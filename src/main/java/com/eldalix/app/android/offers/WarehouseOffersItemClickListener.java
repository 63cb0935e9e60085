/*
 * Opens the detail screen for a clicked offer row, using a shared-element image transition. Rows
 * holding anything other than an Offer are ignored. The detail screen receives the offer id and
 * the list view's shoppingListItemId, which stays -1 unless init supplied one.
 */
package com.eldalix.app.android.offers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.raizlabs.universaladapter.ViewHolder;
import com.raizlabs.universaladapter.converter.UniversalAdapter;
import com.raizlabs.universaladapter.converter.listeners.ItemClickedListener;

class WarehouseOffersItemClickListener implements ItemClickedListener<Object, ViewHolder> {
    final WarehouseOffersListView listView;

    WarehouseOffersItemClickListener(WarehouseOffersListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClicked(UniversalAdapter<Object, ViewHolder> adapter, Object tag,
            ViewHolder holder, int index) {
        // Rows backed by any other item type do nothing.
        if (tag instanceof Offer) {
            Context context = holder.itemView.getContext();
            Offer offer = (Offer) tag;
            // The holder is read back from the row view's tag under the library's holder tag id,
            // and the cast assumes the row was built by WarehouseOffersAdapter.
            WarehouseOffersAdapter.WarehouseOfferHolder offerHolder = (WarehouseOffersAdapter.WarehouseOfferHolder) holder.itemView.getTag(R.id.com_raizlabs_viewholderTagID);
            // The cast requires the row's context to be an Activity, because both the transition
            // and startActivity need one.
            Activity activity = (Activity) context;

            // Shared-element transitions pair views by this name, so the image on the target
            // screen must carry the same string.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                offerHolder.offerImage, "warhouse_offers_image_transition");

            Intent intent = WarehouseOfferDetailActivity.newInstance(
                context, offer.getId(), listView.shoppingListItemId);

            ActivityCompat.startActivity(activity, intent, options.toBundle());
        }
    }
}
