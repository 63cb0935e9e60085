/*
 * Shows one of three contact lists, chosen by an int stored in the fragment arguments: contact-us
 * or website links from CompanyReferenceManager for the user's locale, or phone numbers built from
 * the home warehouse. onViewCreated fills mItems, picks the title, logs a page load and binds a
 * fresh adapter to the ListView, adding a warehouse-name header for the warehouse type. Row taps
 * go to performCompanyReferenceAction, which records analytics and hands the link value to the
 * host activity through ContactUsListener. That listener is captured in onActivityCreated, and
 * onResume uses it to set the action bar title from mTitle.
 */
package com.eldalix.app.android.customerservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.customerservice.model.CompanyReferenceLink;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.warehouses.WarehouseService;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;
import com.raizlabs.universaladapter.converter.UniversalAdapter;
import com.raizlabs.universaladapter.converter.listeners.ItemClickedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for dynamic customer service informational pages, depending on which fragment type selected
 * <p/>
 * Use the {@link CompanyReferenceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CompanyReferenceFragment extends BaseFragment<CompanyReferenceFragment.ViewHolder> {

    /**
     * Argument key whose value is one of the three type constants below.
     */
    public static final String ARG_DISPLAY_FRAGMENT = "CustomerService:DisplayFragment";

    public static final int ARG_WAREHOUSE_FRAGMENT = 1;
    public static final int ARG_CONTACT_FRAGMENT = 2;
    public static final int ARG_COSTCOCOM_FRAGMENT = 3;

    /**
     * A new adapter is created on every onViewCreated, so it never outlives the view it is bound
     * to.
     */
    private CompanyReferenceAdapter mAdapter;
    /**
     * Set only when the host activity implements ContactUsListener; while null, taps and title
     * updates do nothing.
     */
    private ContactUsListener mActivityListener;

    /**
     * Rebuilt in onViewCreated and cleared in onDestroyView, so a recreated view always reloads
     * current data.
     */
    private List<CompanyReferenceLink> mItems;

    /**
     * Starts as the general customer-service title and is replaced per type; onResume reads it.
     */
    private String mTitle;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CompanyReferenceFragment.
     */
    public static CompanyReferenceFragment newInstance(int argType) {
        CompanyReferenceFragment fragment = new CompanyReferenceFragment();
        // The type is written into the existing arguments Bundle, so getArguments() must already
        // be non-null right after construction.
        Bundle args = fragment.getArguments();
        args.putInt(ARG_DISPLAY_FRAGMENT, argType);
        return fragment;
    }

    public CompanyReferenceFragment() {
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This default title remains only if the type matches none of the cases below.
        mTitle = getString(R.string.CustomerService_Title);
        //create the items array based on the fragment type
        switch (getFragmentType()) {
            case ARG_COSTCOCOM_FRAGMENT:
                // Website links come from the contact info for the user's locale; the title has
                // the locale's website suffix inserted into a format string.
                mItems = CompanyReferenceManager.getInstance().getCompanyReference().getContactInfo(LocaleManager.get().getUserLocale()).getCostcoComLinks();
                mTitle = getString(R.string.CustomerService_Website, LocaleManager.get().getUserWebsiteSuffix());
                AnalyticsManager.getInstance().trackPageLoad("eldalix.com");
                break;
            case ARG_CONTACT_FRAGMENT:
                // Same source as the website case, but the contact-us link list.
                mItems = CompanyReferenceManager.getInstance().getCompanyReference().getContactInfo(LocaleManager.get().getUserLocale()).getContactUsLinks();
                mTitle = getString(R.string.CustomerService_ContactUs);
                AnalyticsManager.getInstance().trackPageLoad("contact us");
                break;
            case ARG_WAREHOUSE_FRAGMENT:
                //special case, due to multiple phone numbers per warehouse
                populateListForWarehouse();
                mTitle = getString(R.string.CustomerService_WarehouseItem);
                AnalyticsManager.getInstance().trackPageLoad("my warehouse");
                break;
        }

        // Looks up the same ListView id that ViewHolder.createHolder uses.
        getViewHolder().List = (ListView) view.findViewById(R.id.fragment_customerService_listView);
        mAdapter = new CompanyReferenceAdapter();

        // The header is added before the adapter is bound to the list, so it is in place when the
        // list first renders.
        if (getFragmentType() == ARG_WAREHOUSE_FRAGMENT) {
            String title = WarehouseManager.getSharedInstance().getHomeWarehouse().getName();
            View headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.view_customer_service_warehouse_header, getViewHolder().List, false);
            TextView warehouseHeaderTextView = (TextView) headerView.findViewById(R.id.view_customerService_warehouseHeader);
            warehouseHeaderTextView.setText(title);
            mAdapter.addHeaderView(headerView);
        }
        mAdapter.setItemClickedListener(new ItemClickedListener<CompanyReferenceLink, CompanyReferenceAdapter.CompanyReferenceLinkHolder>() {
            @Override
            public void onItemClicked(UniversalAdapter<CompanyReferenceLink, CompanyReferenceAdapter.CompanyReferenceLinkHolder> universalAdapter, CompanyReferenceLink companyReferenceLink, CompanyReferenceAdapter.CompanyReferenceLinkHolder companyReferenceLinkHolder, int i) {
                performCompanyReferenceAction(companyReferenceLink);
            }
        });
        // Binds the adapter to the ListView first; the items are loaded afterwards, in the next
        // line.
        UniversalConverterFactory.create(mAdapter, getViewHolder().List);
        mAdapter.loadItemList(mItems);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof ContactUsListener) {
            mActivityListener = (ContactUsListener) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivityListener != null) {
            // Runs on every resume, so coming back to this page from the stack restores its title.
            mActivityListener.setUpActionBar(mTitle);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the list forces the next onViewCreated to rebuild it from current data.
        mItems = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the activity reference taken in onActivityCreated.
        mActivityListener = null;
    }

    /**
     * Convenience method to support "switch" and "if" statements
     *
     * @return {@code int} argument of the fragment, indicating which list item to show
     */
    private int getFragmentType() {
        // A missing argument falls back to the contact-us list; for example, newInstance(1) gives
        // the warehouse list.
        return getArguments().getInt(ARG_DISPLAY_FRAGMENT, ARG_CONTACT_FRAGMENT);
    }

    final void performCompanyReferenceAction(CompanyReferenceLink type) {
        // The contact-us and website types keep this default action label; only the warehouse type
        // overrides it.
        String action = "callsupport";
        Map<String, Object> contextData = new HashMap<String, Object>();
        //add context data depending on fragment type
        switch (getFragmentType()) {
            case ARG_WAREHOUSE_FRAGMENT:
                action = "callwarehouse";
                Warehouse warehouse = WarehouseManager.getSharedInstance().getHomeWarehouse();
                // Context data is added only when both the link and the home warehouse exist; the
                // warehouse number is stored as a string, e.g. 42 becomes "42".
                if (type != null && warehouse != null) {
                    contextData.put("warehousedept", type.getTitle());
                    contextData.put("warehousenum", Integer.toString(warehouse.getNumber()));
                }
                break;
            case ARG_CONTACT_FRAGMENT:
                if (type != null) {
                    contextData.put("supportdept", type.getTitle());
                }
                break;
            case ARG_COSTCOCOM_FRAGMENT:
                //no-op
                break;
        }

        // Nothing happens for a null link, and each action needs a listener; analytics are sent
        // only after a dialer or email launch, and LINK taps record nothing.
        if (type != null) {
            if (type.getType().equals(CompanyReferenceLink.Type.PHONE)) {
                if (mActivityListener != null) {
                    mActivityListener.launchDialer(type.getValue());
                    AnalyticsManager.getInstance().trackCustomAction(action, contextData);
                }
            } else if (type.getType().equals(CompanyReferenceLink.Type.EMAIL)) {
                if (mActivityListener != null) {
                    mActivityListener.startEmailClient(type.getValue());
                    // Email taps are always labelled "emailsupport", whatever the type, but reuse
                    // the context data built above.
                    AnalyticsManager.getInstance().trackCustomAction("emailsupport", contextData);
                }
            } else if (type.getType().equals(CompanyReferenceLink.Type.LINK)) {
                if (mActivityListener != null) {
                    mActivityListener.startBrowserWithUrl(type.getValue());
                }
            }
        }
    }

    /**
     * Populates the {@link CompanyReferenceFragment#mItems} from the currently-set home warehouse data.
     */
    private void populateListForWarehouse() {
        // Builds a general entry first, then one entry per service that has a non-empty phone;
        // e.g. three services, one with a blank phone, yield three rows in total.
        List<CompanyReferenceLink> items = new ArrayList<CompanyReferenceLink>();
        // The home warehouse must be set here, because it is dereferenced without a check.
        Warehouse warehouse = WarehouseManager.getSharedInstance().getHomeWarehouse();

        //add general link
        CompanyReferenceLink general = new CompanyReferenceLink();
        general.setType(CompanyReferenceLink.Type.PHONE);
        general.setTitle(getString(R.string.CustomerService_General));
        general.setValue(warehouse.getPhone());
        items.add(general);

        //add others if they exist

        for (WarehouseService service : warehouse.getServices()) {
            //if service phone exists, add it
            if (service.getPhone() != null && !service.getPhone().isEmpty()) {
                CompanyReferenceLink ref = new CompanyReferenceLink();
                ref.setType(CompanyReferenceLink.Type.PHONE);

                String desc = service.getDescription();
                // A null description leaves this link's title unset, so its row shows no title
                // text.
                if (desc != null) {
                    ref.setTitle(desc);
                }

                ref.setValue(service.getPhone());
                items.add(ref);
            }
        }

        // Replaces mItems only once the whole list is built.
        mItems = items;
    }

    /**
     * Interface for handling contact us page actions.
     */
    public interface ContactUsListener {

        /**
         * Each method receives a link's value unchanged, here a phone number.
         */
        void launchDialer(String number);

        void startEmailClient(String emailAddress);

        void startBrowserWithUrl(String url);

        /**
         * Called from onResume with this fragment's title.
         */
        void setUpActionBar(String title);
    }

    /**
     * ViewHolder for the {@link CompanyReferenceFragment} fragment dynamic layout.
     */
    static class ViewHolder implements CostcoViewHolder {

        /**
         * Filled by createHolder and again directly in onViewCreated, both with the same id.
         */
        ListView List;
        /**
         * Get the layout resource ID for this view.
         *
         * @return The layout resource ID.
         */
        @Override
        public int getLayoutResId() {
            return R.layout.fragment_customer_service;
        }

        /**
         * Creates the viewholder from the view.
         *
         * @param view The view to create the viewholder from.
         */
        @Override
        public void createHolder(View view) {
            List = (ListView) view.findViewById(R.id.fragment_customerService_listView);
        }
    }
}
