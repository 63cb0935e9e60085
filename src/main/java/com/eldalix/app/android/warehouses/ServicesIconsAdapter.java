/*
 * List adapter that shows one icon per warehouse service. Each view holder wraps a plain ImageView
 * made from the parent's context, and binding looks up the drawable for the service in the icon
 * style fixed at construction.
 */
package com.eldalix.app.android.warehouses;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldalix.app.android.warehouses.ServicesUtils.ServiceIconsType;
import com.raizlabs.universaladapter.ListBasedAdapter;

/**
 * Binds to service icon view holder and supplies the corresponding icon
 */
class ServicesIconsAdapter extends ListBasedAdapter<WarehouseService, ServicesIconsViewHolder> {

    /**
     * Set once by the constructor; a null style makes every lookup return -1, so all icons are
     * hidden.
     */
    private ServiceIconsType mIconType;

    public ServicesIconsAdapter(ServiceIconsType iconType) {
        super();

        this.mIconType = iconType;
    }

    @Override
    protected void onBindViewHolder(ServicesIconsViewHolder holder, WarehouseService item, int position) {

        int iconResId = ServicesUtils.getIconResource(item, mIconType);

        // Both branches set visibility, so the result never depends on the holder's earlier state;
        // an unknown key such as "bakery" gives -1 and is hidden.
        if (iconResId > 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(iconResId);
            holder.icon.setContentDescription(item.getDescription());
        } else {
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    protected ServicesIconsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        ServicesIconsViewHolder viewHolder = new ServicesIconsViewHolder(this, imageView);
        return viewHolder;
    }
}
