/*
 * Shown in the offers flow when the offers download fails. It shows the action bar and gives an
 * OffersLoaderListener host the dark blue background. It offers two actions: retry, which asks
 * OfferManager to force a reload, and close, which dismisses the offers list through a
 * WarehouseOffersListener host.
 */
package com.eldalix.app.android.offers.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.OfferManager;
import com.eldalix.app.android.offers.OffersLoaderListener;
import com.eldalix.app.android.offers.WarehouseOffersFragment;

public class OfferDownloadErrorFragment extends BaseFragment<OfferDownloadErrorFragment.ViewHolder> {

    public static OfferDownloadErrorFragment newInstance() {
        return new OfferDownloadErrorFragment();
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar stays visible so the screen keeps the normal header, as on the no-offers
        // screen.
        showActionBar(true);

        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null
                && currentActivity instanceof OffersLoaderListener) {
            ((OffersLoaderListener) currentActivity).setActionBarBackground(R.drawable.bg_ab_darkblue);
        }

        getViewHolder().CloseErrorButton.setOnClickListener(mDismissOffersClickListener);
        getViewHolder().RetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks OfferManager to reload; this fragment does not change its own view or
                // wait for the result. Whatever follows a retry must come from outside this
                // fragment.
                OfferManager.getInstance().forceReloadOffers();
            }
        });
    }

    /**
     * Does nothing unless the host activity implements WarehouseOffersListener.
     */
    private View.OnClickListener mDismissOffersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FragmentActivity currentActivity = getActivity();
            if (currentActivity != null
                    && currentActivity instanceof WarehouseOffersFragment.WarehouseOffersListener) {
                ((WarehouseOffersFragment.WarehouseOffersListener) getActivity()).dismissOffersList();
            }
        }
    };

    public static class ViewHolder implements CostcoViewHolder {
        View CloseErrorButton;
        View RetryButton;

        @Override
        public int getLayoutResId() {
            return R.layout.view_offers_error;
        }

        @Override
        public void createHolder(View parentView) {
            // Both buttons must exist in view_offers_error; a missing id leaves its field null and
            // onViewCreated would throw when it sets the click listener.
            CloseErrorButton = parentView.findViewById(R.id.view_offers_error_closeButton);
            RetryButton = parentView.findViewById(R.id.view_offers_error_retryButton);
        }
    }
}
