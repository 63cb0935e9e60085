/*
 * List adapter for the store picker that reads the shared Pni location list on every call, so it
 * reflects whatever the latest lookup stored. Rows are StoreLocationView instances, reused when
 * the ListView passes one back, and item ids equal positions.
 */
package com.selneza.android.photo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selneza.android.photo.ui.views.StoreLocationView;
import com.selneza.api.helpers.Pni;
import com.selneza.model.RetailerLocation;

class RetailerLocationAdapter extends BaseAdapter {

    final ChooseStoreActivity activity;

    RetailerLocationAdapter(ChooseStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return Pni.get().state.getRetailerLocations().size();
    }

    @Override
    public Object getItem(int position) {
        return Pni.get().state.getRetailerLocations().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreLocationView slv = (StoreLocationView)convertView;
        RetailerLocation location = (RetailerLocation) getItem(position);
        if (convertView == null) {
            slv = new StoreLocationView(activity, activity);
        }

        slv.setRetailerLocation((RetailerLocation) getItem(position));
        slv.updateSkin();
        // The selection is compared by reference, which matches how the activity resolves
        // selectedLocation into this same list.
        if (activity.selectedLocation != null) {
            if (activity.selectedLocation == location)
                slv.select();
            else
                slv.deselect();
        }
        return slv;
    }
}
