/*
 * Holds the recycler view of the offer-covers layout: getLayoutResId names the layout to inflate,
 * and createHolder looks up the list inside that inflated view so the covers fragment can
 * configure it.
 */
package com.eldalix.app.android.offers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.ca.R;

class OfferCoversViewHolder implements CostcoViewHolder {

    RecyclerView recyclerView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_warehouse_offer_covers;
    }

    @Override
    public void createHolder(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_wareshouse_offer_covers_recyclerView);
    }
}
