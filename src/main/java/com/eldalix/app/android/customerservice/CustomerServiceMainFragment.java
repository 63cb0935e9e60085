package com.eldalix.app.android.customerservice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.raizlabs.android.coreutils.view.ViewUtils;

/**
 * Fragment which organizes the three main views of the 'Customer Service' view.
 * This consists of three buttons.
 * <p>
 * The {@link CustomerServiceMainFragment#newInstance()} factory method should
 * be used to create a new instance of this fragment.
 */
public class CustomerServiceMainFragment extends BaseFragment<CustomerServiceMainFragment.ViewHolder> {

    /**
     * Set only when the host implements CustomerServiceMainListener. Until then, button clicks are
     * ignored.
     */
    CustomerServiceMainListener mActivityListener;

    /**
     * These listeners are fields, so the same instances are reattached each time the view is
     * recreated.
     */
    private View.OnClickListener mWarehouseButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivityListener != null) {
                mActivityListener.onMyWarehouseClicked();
            }
        }
    };

    private View.OnClickListener mContactUsButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivityListener != null) {
                mActivityListener.onContactUsClicked();
            }
        }
    };

    private View.OnClickListener mWebsiteButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivityListener != null) {
                mActivityListener.onWebsiteClicked();
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CustomerServiceMainFragment.
     */
    public static CustomerServiceMainFragment newInstance() {
        return new CustomerServiceMainFragment();
    }

    public CustomerServiceMainFragment() {
        // Required empty public constructor
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must implement CustomerServiceMainListener for any of the three buttons to act.
        if (getActivity() != null && getActivity() instanceof CustomerServiceMainListener) {
            mActivityListener = (CustomerServiceMainListener) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getViewHolder().MyWarehouseButton.setOnClickListener(mWarehouseButtonListener);
        getViewHolder().ContactUsButton.setOnClickListener(mContactUsButtonListener);
        getViewHolder().WebsiteButton.setOnClickListener(mWebsiteButtonListener);

        // With no home warehouse the button is hidden, so the warehouse page cannot be opened
        // without one.
        if(WarehouseManager.getSharedInstance().getHomeWarehouse() == null){
            ViewUtils.setVisibleOrGone(getViewHolder().MyWarehouseButton, false);
        } else {
            getViewHolder().WarehouseName.setText(WarehouseManager.getSharedInstance().getHomeWarehouse().getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reset on every resume because a pushed CompanyReferenceFragment replaces it
        // with its own.
        if (getBaseActivity() != null && getBaseActivity().getSupportActionBar() != null) {
            getBaseActivity().getSupportActionBar().setTitle(getString(R.string.CustomerService_Title));
            getBaseActivity().setShowBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only in onDestroy, so it survives the view being rebuilt.
        mActivityListener = null;
    }

    /**
     * Interface for handling customer service main screen actions.
     */
    public interface CustomerServiceMainListener {

        void onMyWarehouseClicked();

        void onContactUsClicked();

        void onWebsiteClicked();
    }

    /**
     * ViewHolder for {@link CustomerServiceMainFragment}'s fragment
     */
    static class ViewHolder implements CostcoViewHolder {

        /**
         * Kept as plain Views; only click listeners and visibility are applied to them.
         */
        View MyWarehouseButton;
        View ContactUsButton;
        View WebsiteButton;

        TextView WarehouseName;
        /**
         * Get the layout resource ID for this view.
         *
         * @return The layout resource ID.
         */
        @Override
        public int getLayoutResId() {
            return R.layout.fragment_customer_service_main;
        }

        /**
         * Creates the viewholder from the view.
         *
         * @param view The view to create the viewholder from.
         */
        @Override
        public void createHolder(View view) {
            MyWarehouseButton = view.findViewById(R.id.fragment_customerService_mywarehouse);
            ContactUsButton = view.findViewById(R.id.fragment_customerService_contactUs);
            WebsiteButton = view.findViewById(R.id.fragment_customerService_website);
            TextView label = (TextView) view.findViewById(R.id.fragment_customerService_website_label);
            // Uses the same locale website suffix as the website page title in
            // CompanyReferenceFragment.
            label.setText(view.getContext().getString(R.string.CustomerService_Website, LocaleManager.get().getUserWebsiteSuffix()));
            WarehouseName = (TextView) view.findViewById(R.id.fragment_customerService_warehouseName);
        }
    }
}
