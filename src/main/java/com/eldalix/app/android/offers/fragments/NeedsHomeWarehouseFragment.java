/*
 * Shown in the offers flow when no home warehouse is set. It hides the action bar and, if the host
 * is an OffersLoaderListener, gives it the dark blue background. The set-warehouse button opens
 * the store-finder map. The no-thanks button dismisses the offers list through a
 * WarehouseOffersListener host; if the host activity was opened from a US or CA deep-link scheme,
 * it first brings the main activity to the front.
 */
package com.eldalix.app.android.offers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.findastore.FindAStoreActivity;
import com.eldalix.app.android.offers.OffersLoaderListener;
import com.eldalix.app.android.offers.WarehouseOffersFragment.WarehouseOffersListener;

public class NeedsHomeWarehouseFragment extends BaseFragment<NeedsHomeWarehouseFragment.ViewHolder>{

    public static NeedsHomeWarehouseFragment newInstance() {
        return new NeedsHomeWarehouseFragment();
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar is hidden on this screen, unlike the no-offers and download-error
        // screens, which show it.
        showActionBar(false);

        FragmentActivity currentActivity = getActivity();
        // The instanceof test is false for null, so the separate null check only adds clarity;
        // hosts that are not offer loaders keep their own action bar style.
        if(currentActivity != null && currentActivity instanceof OffersLoaderListener){
            ((OffersLoaderListener) currentActivity).setActionBarBackground(R.drawable.bg_ab_darkblue);
        }

        getViewHolder().NoThanksButton.setOnClickListener(mDismissOffersClickListener);
        getViewHolder().SetWarehouseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the map screen as a normal activity, not for a result, so nothing here
                // reacts when a warehouse is chosen.
                Intent mapActivityIntent = FindAStoreActivity.getMapActivityIntent(getContext());
               startActivity(mapActivityIntent);
            }
        });
    }

    /**
     * Does nothing unless the host implements WarehouseOffersListener, so the button is inert in
     * any other activity.
     */
    private View.OnClickListener mDismissOffersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FragmentActivity currentActivity = getActivity();
            if(currentActivity != null
                    && currentActivity instanceof WarehouseOffersListener){


                // Opened through a deep link: bring the main screen back before leaving the offers.
                String scheme = getActivity().getIntent().getScheme();
                // A normal launch has a null scheme and skips this branch. Only an intent whose
                // scheme matches one of the two deep-link scheme strings brings the main activity
                // back first.
                if(null != scheme && ( scheme.equals(getResources().getString(R.string.DeepLink_Scheme_US))
                                            || scheme.equals(getResources().getString(R.string.DeepLink_Scheme_CA)))){
                    // Starts the main activity before dismissing the offers, so the user is not
                    // left with nothing behind the offers screen.
                    Intent intent = MainActivity.bringToFront(getContext());
                    startActivity(intent);
                }

                ((WarehouseOffersListener)getActivity()).dismissOffersList();
            }
        }
    };

    public static class ViewHolder implements CostcoViewHolder {
        View SetWarehouseButton;
        View NoThanksButton;

        @Override
        public int getLayoutResId() {
            return R.layout.view_offers_warehouse_unset;
        }

        @Override
        public void createHolder(View parentView) {
            SetWarehouseButton = parentView.findViewById(R.id.view_warehouseUnset_findWarehouseButton);
            NoThanksButton = parentView.findViewById(R.id.view_warehouseUnset_goBackButton);
        }
    }
}
