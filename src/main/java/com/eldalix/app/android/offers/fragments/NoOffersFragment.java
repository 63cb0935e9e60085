/*
 * Shown in the offers flow when there are no current offers. It shows the action bar, opts into
 * the options menu and gives an OffersLoaderListener host the dark blue background. When
 * OfferManager has a current OfferBookCover, the fragment asks it to build the none-offer
 * next-start text, then copies its next-start header and text into two labels. The close button
 * dismisses the offers list through a WarehouseOffersListener host.
 */
package com.eldalix.app.android.offers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.OfferManager;
import com.eldalix.app.android.offers.OffersLoaderListener;
import com.eldalix.app.android.offers.WarehouseOffersFragment;
import com.eldalix.app.android.shoppinglist.model.OfferBookCover;

public class NoOffersFragment extends BaseOffersFragment<NoOffersFragment.ViewHolder> {
    public static NoOffersFragment newInstance() {
        return new NoOffersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts in to options-menu callbacks so the host's action bar can show this fragment's menu
        // items.
        setHasOptionsMenu(true);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the connection and warehouse screens, this one keeps the action bar visible.
        showActionBar(true);


        Activity currentActivity = getActivity();
        if(currentActivity != null
                && currentActivity instanceof OffersLoaderListener){
            ((OffersLoaderListener) currentActivity).setActionBarBackground(R.drawable.bg_ab_darkblue);
        }

        getViewHolder().CloseEmptyButton.setOnClickListener(mDismissOffersClickListener);

        OfferBookCover currentOffers = OfferManager.getInstance().getCurrentOffers();
        // With no current offers, or no activity to get a context from, both labels keep whatever
        // text the layout gives them.
        if(currentOffers != null && currentActivity != null){

            // Must run before the two getters, because they return what this call prepares from
            // the application context.
            currentOffers.setNoneOfferNextStartText(currentActivity.getApplicationContext());
            getViewHolder().NextStartText.setText(currentOffers.getNextStartText());
            getViewHolder().NextStartHeader.setText(currentOffers.getNextStartHeader());
        }
    }

    /**
     * Dismisses the offers list only when the host implements WarehouseOffersListener; otherwise
     * the tap is ignored.
     */
    private View.OnClickListener mDismissOffersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FragmentActivity currentActivity = getActivity();
            if(currentActivity != null
                    && currentActivity instanceof WarehouseOffersFragment.WarehouseOffersListener){
                ((WarehouseOffersFragment.WarehouseOffersListener)getActivity()).dismissOffersList();
            }
        }
    };

    public static class ViewHolder implements CostcoViewHolder {

        View CloseEmptyButton;
        /**
         * Both labels are cast to FontTextView, so the layout must declare them as that type or
         * createHolder throws a ClassCastException.
         */
        com.raizlabs.widget.FontTextView NextStartText;
        com.raizlabs.widget.FontTextView NextStartHeader;

        @Override
        public int getLayoutResId() {
            return R.layout.view_offers_none;
        }

        @Override
        public void createHolder(View parentView) {
            CloseEmptyButton = parentView.findViewById(R.id.view_offers_none_closeButton);
            NextStartHeader = (com.raizlabs.widget.FontTextView) parentView.findViewById(R.id.view_offers_none_nextStartHeader);
            NextStartText = (com.raizlabs.widget.FontTextView) parentView.findViewById(R.id.view_offers_none_nextStartText);
        }
    }
}
