/*
 * Turns a tap on the progress screen's close button into a request to the hosting activity to
 * dismiss the offers list.
 */
package com.eldalix.app.android.offers.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldalix.app.android.offers.WarehouseOffersFragment.WarehouseOffersListener;

/* package */ class DismissOffersClickListener implements View.OnClickListener {

    final OffersLoadingProgressFragment fragment;

    DismissOffersClickListener(OffersLoadingProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity parentActivity = fragment.getActivity();
        // getActivity() returns null once the fragment is detached, so the tap is ignored then,
        // and also when the host does not implement WarehouseOffersListener.
        if (parentActivity != null && parentActivity instanceof WarehouseOffersListener) {
            ((WarehouseOffersListener) fragment.getActivity()).dismissOffersList();
        }
    }
}
