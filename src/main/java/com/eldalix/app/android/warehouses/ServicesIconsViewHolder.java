/*
 * View holder that treats its whole view as the service icon, casting it to ImageView and giving
 * it wrap-content LinearLayout parameters to suit the LinearLayout parent; any other view type
 * throws ClassCastException.
 */
package com.eldalix.app.android.warehouses;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raizlabs.universaladapter.ViewHolder;

/**
 * Holds service icon data for the services view
 */
class ServicesIconsViewHolder extends ViewHolder {

    final ServicesIconsAdapter adapter;

    ImageView icon;

    public ServicesIconsViewHolder(ServicesIconsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        icon = (ImageView) view;
        icon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
