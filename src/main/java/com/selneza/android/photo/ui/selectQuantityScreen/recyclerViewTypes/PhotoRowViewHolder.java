/*
 * Holder for ordinary product rows. The constructor sets up the swipe layout for its position,
 * setData pushes the product into the row and applies its carousel state through the adapter, and
 * clear resets the row.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.view.View;

import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.BaseRecyclerAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;

public class PhotoRowViewHolder extends ChooseProductQuantityViewHolder {
    public PhotoRowViewHolder(QuantityRow itemView, int position) {
        super(itemView);

        setSwipeLayout(position);
    }


    @Override
    public void clear() {
        View row = getViewFromHolder();
        ((PhotoRow)row).clear();

    }


    @Override
    public void setData(BaseRecyclerAdapter adapter, ProductQuantityItem data) {
        if (itemView != null) {
            ((PhotoRow) itemView).setData(data);
        }

        // The adapter must be a ChooseProductQuantityAdapter or this cast throws, and data must be
        // non-null because it is dereferenced here.
        setCarouselRow(((ChooseProductQuantityAdapter)adapter), data.getQuantityRowViewState());
    }

    @Override
    public boolean shouldBindSwipeLayout() {
        return true;
    }


}
