/*
 * Shows the coupon book covers in a vertical list and opens a book's offers when its cover is
 * tapped. onViewCreated builds a new adapter each time the view is created, fills it with the
 * valid books, sets the selection listener and attaches it to the recycler view that
 * OfferCoversViewHolder found.
 */
package com.eldalix.app.android.offers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.shoppinglist.model.OfferBook;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;

public class WarehouseOfferCoversFragment extends BaseFragment<OfferCoversViewHolder> {

    private WarehouseCoverImageAdapter adapter;

    public static WarehouseOfferCoversFragment newInstance() {
        return new WarehouseOfferCoversFragment();
    }

    /**
     * Launches WarehouseAllOffersActivity with the chosen book's ID in the intent, so that screen
     * opens for that book.
     */
    private final WarehouseCoverImageAdapter.OnCoverSelectedListener onCoverSelectedListener = new WarehouseCoverImageAdapter.OnCoverSelectedListener() {
        @Override
        public void onCoverSelected(OfferBook book){
            startActivity(WarehouseAllOffersActivity.getSpecificBookLaunchIntent(getActivity(), book));
        }
    };

    @Override
    protected OfferCoversViewHolder createViewHolder() {
        return new OfferCoversViewHolder();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new WarehouseCoverImageAdapter();
        adapter.reloadOfferBooks();
        adapter.setOnCoverSelectedListener(onCoverSelectedListener);

        // RecyclerView needs a layout manager to place its rows; this one stacks them vertically.
        getViewHolder().recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        // Connects the adapter to the recycler view so the loaded books appear as rows.
        UniversalConverterFactory.create(adapter,  getViewHolder().recyclerView);
    }
}
