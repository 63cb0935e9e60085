/*
 * Shows customer-service contact entries as list rows. onCreateViewHolder inflates one row layout,
 * and the holder looks up its icon, title and data views once. onBindViewHolder then lays out each
 * reused row by the link's type. LINK rows show only their title, in the data view. PHONE and
 * EMAIL rows show an icon, the title, and the link's value in the data view.
 */
package com.eldalix.app.android.customerservice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.customerservice.model.CompanyReferenceLink;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;

/**
 * Adapter for the {@link CompanyReferenceLink} list.
 */
public class CompanyReferenceAdapter extends ListBasedAdapter<CompanyReferenceLink, CompanyReferenceAdapter.CompanyReferenceLinkHolder> {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onBindViewHolder(CompanyReferenceLinkHolder holder, CompanyReferenceLink item, int position) {
        // A null item leaves the reused row showing whatever it was last bound to.
        if (item == null) return;
        // getType() is dereferenced directly, so every bound item needs a non-null type.
        if (item.getType().equals(CompanyReferenceLink.Type.LINK)) {
            holder.DataView.setText(item.getTitle());
            // Visibility is set in both branches because a holder hidden for a LINK item may next
            // be bound to a phone or email item and must be shown again.
            ViewUtils.setVisibleOrGone(holder.Icon, false);
            ViewUtils.setVisibleOrGone(holder.Title, false);
        } else {
            // Types other than PHONE and EMAIL keep whatever drawable the reused icon last held.
            if (item.getType().equals(CompanyReferenceLink.Type.PHONE)) {
                holder.Icon.setImageDrawable(holder.Icon.getResources().getDrawable(R.drawable.icn_phone_normal));
            } else if (item.getType().equals(CompanyReferenceLink.Type.EMAIL)) {
                holder.Icon.setImageDrawable(holder.Icon.getResources().getDrawable(R.drawable.icn_contact_us_mail_normal));
            }

            ViewUtils.setVisibleOrGone(holder.Icon, true);
            ViewUtils.setVisibleOrGone(holder.Title, true);
            holder.Title.setText(item.getTitle());
            holder.DataView.setText(item.getValue());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CompanyReferenceLinkHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so every row, whatever its link type, uses this one
        // layout.
        View view = inflateView(viewGroup, R.layout.list_item_customer_service_contact);
        return new CompanyReferenceLinkHolder(view);
    }

    /**
     * ViewHolder for the table elements in the customer service fragment.
     */
    static class CompanyReferenceLinkHolder extends ViewHolder {

        static final int LAYOUT_RESOURCE = R.layout.list_item_customer_service_contact;

        ImageView Icon;
        TextView Title;
        TextView DataView;

        /**
         * Creates an instance of this ViewHolder from the given list item view.
         *
         * @param view The view to build this ViewHolder off of.
         */
        public CompanyReferenceLinkHolder(View view) {
            super(view);

            // These ids must exist in list_item_customer_service_contact, or the fields stay null
            // and binding fails on them.
            Icon = (ImageView) view.findViewById(R.id.view_customerService_contactIcon);
            Title = (TextView) view.findViewById(R.id.view_customerService_contactTitle);
            DataView = (TextView) view.findViewById(R.id.view_customerService_contactInfo);
        }

        void load (CompanyReferenceLink item) {

        }

    }
}
