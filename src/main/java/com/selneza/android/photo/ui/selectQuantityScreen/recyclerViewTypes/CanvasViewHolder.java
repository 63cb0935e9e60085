/*
 * View holder for canvas rows: binding sets the SingleProductGiftRow's data and restores the
 * carousel selection for its position, and its swipe layout is always bound.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.BaseRecyclerAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;

public class CanvasViewHolder extends GiftRowViewHolder {
    public CanvasViewHolder(SingleProductGiftRow itemView, int viewId) {
        super(itemView, viewId);
    }

    @Override
    public void setData(BaseRecyclerAdapter recyclerAdapater, ProductQuantityItem item) {
        if (itemView != null) {
            ((SingleProductGiftRow) itemView).setData(item);
        }

        int adapterPosition = getAdapterPosition();
        ChooseProductQuantityAdapter adapter = (ChooseProductQuantityAdapter) recyclerAdapater;
        // Only the carousel state is restored; no product is selected here, unlike the all-photos
        // header.
        setCarouselRow(adapter, item.getQuantityRowViewState());
    }


    @Override
    public boolean shouldBindSwipeLayout() {
        return true;
    }
}
