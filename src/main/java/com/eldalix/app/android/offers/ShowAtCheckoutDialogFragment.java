package com.eldalix.app.android.offers;

import android.os.Bundle;
import android.view.View;

import com.eldalix.app.android.base.BaseDialogFragment;
import com.eldalix.app.android.ca.R;

/**
 * Fragment to show the show at checkout prompt dialog.
 */
public class ShowAtCheckoutDialogFragment extends BaseDialogFragment {
    /**
     * Creates a new {@link ShowAtCheckoutDialogFragment} instance.
     * @return a new {@link ShowAtCheckoutDialogFragment} instance.
     */
    public static ShowAtCheckoutDialogFragment newInstance() {
        // No arguments bundle is set; the fragment needs none.
        ShowAtCheckoutDialogFragment fragment = new ShowAtCheckoutDialogFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mCloseButton is inherited from BaseDialogFragment and is relabelled after the super
        // call.
        mCloseButton.setText(getResources().getString(R.string.WarehouseOffers_ShowAtCheckout_ButtonText));
    }

    @Override
    protected int getViewLayoutResourceID() {
        // The base class inflates this layout for the dialog.
        return R.layout.view_show_at_checkout_prompt;
    }
}
