/*
 * Shows the opinion-lab links for the user's locale in a list, and passes the value of a tapped
 * link to the host activity. onAttach stores the host as the OnItemSelectedListener. The nested
 * ViewHolder supplies the layout and finds the list view. onViewCreated loads the links into a
 * CompanyReferenceAdapter bound to that list. The host must implement the listener, because clicks
 * go straight to mCallback.
 */
package com.eldalix.app.android.customerservice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.customerservice.model.CompanyReferenceLink;
import com.eldalix.app.android.customerservice.model.ContactInfo;
import com.eldalix.app.android.locale.LocaleManager;
import com.raizlabs.universaladapter.converter.UniversalAdapter;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;
import com.raizlabs.universaladapter.converter.listeners.ItemClickedListener;

import java.util.List;

public class OpinionLabFragment extends BaseFragment<OpinionLabFragment.ViewHolder> {

    /**
     * Links shown in the list, taken from the contact info each time onViewCreated runs.
     */
    private List<CompanyReferenceLink> mItems;
    CompanyReferenceAdapter mAdapter;
    OnItemSelectedListener mCallback;

    public interface OnItemSelectedListener {
        void OnItemSelected(String url);
    }

    public OpinionLabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here makes a host that lacks the listener fail at attach time, not on the first
        // click; the new exception's message names the host.
        try {
            mCallback = (OnItemSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment OpinionLabFragment.
     */
    public static OpinionLabFragment newInstance() {
        OpinionLabFragment fragment = new OpinionLabFragment();
        return fragment;
    }

    @Override
    protected OpinionLabFragment.ViewHolder createViewHolder() {
        return new OpinionLabFragment.ViewHolder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Contact info is resolved for the user's locale, and LocalizedContactInfo falls back to
        // the default locale when that locale has no entry.
        ContactInfo contactInfo = CompanyReferenceManager.getInstance().getCompanyReference().getContactInfo(LocaleManager.get().getUserLocale());
        mItems = contactInfo.getOpinionLabLinks();
        mAdapter = new CompanyReferenceAdapter();
        // The adapter is bound to the list view that createHolder found, so the holder must
        // already hold it at this point.
        UniversalConverterFactory.create(mAdapter, getViewHolder().mListView);
        mAdapter.loadItemList(mItems);
        mAdapter.setItemClickedListener(new ItemClickedListener<CompanyReferenceLink, CompanyReferenceAdapter.CompanyReferenceLinkHolder>() {
            @Override
            public void onItemClicked(UniversalAdapter<CompanyReferenceLink, CompanyReferenceAdapter.CompanyReferenceLinkHolder> adapter, CompanyReferenceLink item, CompanyReferenceAdapter.CompanyReferenceLinkHolder holder, int position) {
                // The link's value is passed as it is for every type, so a phone or email link
                // hands over its number or address rather than a URL.
                mCallback.OnItemSelected(item.getValue());
            }
        });
    }

    /**
     * Layout and view lookup for this fragment; createViewHolder returns a new one each time.
     */
    static class ViewHolder implements CostcoViewHolder {

        ListView mListView;

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_opinion_lab;
        }

        @Override
        public void createHolder(View rootView) {
            // Filled from the inflated root view; onViewCreated later reads mListView through
            // getViewHolder.
            mListView = (ListView) rootView.findViewById(R.id.fragment_opinionLab_listView);
        }
    }
}
