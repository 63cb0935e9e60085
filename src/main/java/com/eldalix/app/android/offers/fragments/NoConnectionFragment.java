/*
 * Shown in the offers flow when there is no connection. It hides the action bar, gives an
 * OffersLoaderListener host the dark blue background, and fills in the description text while
 * building its view holder. Its one close button dismisses the offers list through the host's
 * WarehouseOffersListener. There is no retry button; the user can only leave.
 */
package com.eldalix.app.android.offers.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.OffersLoaderListener;
import com.eldalix.app.android.offers.WarehouseOffersFragment;

public class NoConnectionFragment extends BaseFragment<NoConnectionFragment.ViewHolder> {

    public static NoConnectionFragment newInstance() {
        return new NoConnectionFragment();
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar stays hidden, as on the needs-warehouse screen.
        showActionBar(false);

        FragmentActivity currentActivity = getActivity();
        if(currentActivity != null
                && currentActivity instanceof OffersLoaderListener){
            ((OffersLoaderListener) currentActivity).setActionBarBackground(R.drawable.bg_ab_darkblue);
        }


        // The listener field is set before onViewCreated runs, so it is never null here.
        getViewHolder().CloseNoConnectionButton.setOnClickListener(mDismissOffersClickListener);
    }


    /**
     * Only hosts implementing WarehouseOffersListener react; in any other activity the close
     * button does nothing.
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
        View CloseNoConnectionButton;

        @Override
        public int getLayoutResId() {
            return R.layout.view_offers_no_connection;
        }

        @Override
        public void createHolder(View parentView) {
            CloseNoConnectionButton = parentView.findViewById(R.id.view_offers_no_connection_closeButton);
            TextView descriptionText = (TextView) parentView.findViewById(R.id.view_offers_no_connection_description);

            // The description is set in code from a string resource, so it overrides any text in
            // the layout.
            descriptionText.setText(parentView.getResources().getString(R.string.WarehouseOffers_NoConnection_Description));
        }
    }
}
