/*
 * Gives each offers screen the offers menu and sends a tap on the clipped-offers item to the host
 * activity, if that activity implements WarehouseOffersFragment.WarehouseOffersListener.
 */
package com.eldalix.app.android.offers.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.WarehouseOffersFragment;

/**
 * An offers screen with the clipped-offers (shopping list) menu item, which the host activity opens.
 */
public abstract class BaseOffersFragment<VH extends CostcoViewHolder> extends BaseFragment<VH> {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The offers menu is inflated before the super call, so the base fragment's handling sees
        // these items already in the menu.
        inflater.inflate(R.menu.offers, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If the host does not implement the listener, the tap is not consumed here and goes on to
        // the base fragment.
        if (item.getItemId() == R.id.menu_offers_clipped_offers
                && getActivity() instanceof WarehouseOffersFragment.WarehouseOffersListener) {
            ((WarehouseOffersFragment.WarehouseOffersListener) getActivity()).showClippedOffers();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
