/*
 * Binds a list of geocoded Address results to rows inflated from list_item_address_result. Each
 * row is an AddressResultView that formats its own title, subtitle and image.
 */
package com.eldalix.app.android.findastore.search;

import android.location.Address;
import android.view.View;
import android.view.ViewGroup;

import com.eldalix.app.android.ca.R;
import com.raizlabs.android.coreutils.threading.ThreadingUtils;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;

import java.util.List;

public class AddressResultAdapter extends ListBasedAdapter<Address, AddressResultAdapter.AddressViewHolder> {

    @Override
    protected AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflateView(viewGroup, R.layout.list_item_address_result);
        return new AddressViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(AddressViewHolder viewHolder, Address address, int position) {
        viewHolder.addressView.loadAddress(address);
    }

    public void loadAddresses(final List<Address> list) {
        // The list swap is posted to the UI thread, so callers on a background thread can hand
        // results in directly.
        ThreadingUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadItemList(list);
            }
        });
    }

    public static class AddressViewHolder extends ViewHolder {

        AddressResultView addressView;

        public AddressViewHolder(View addressView) {
            super(addressView);
            // The cast requires the row layout's root view to be an AddressResultView. Any other
            // root throws ClassCastException when a holder is created.
            this.addressView = (AddressResultView) addressView;
        }
    }
}
