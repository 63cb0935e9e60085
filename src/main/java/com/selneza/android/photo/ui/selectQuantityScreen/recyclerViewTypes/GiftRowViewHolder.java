/*
 * Holds a GiftRow for the quantity list, binding its item data and then its carousel state from
 * the adapter, and always allows swiping.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.BaseRecyclerAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;

public class GiftRowViewHolder extends ChooseProductQuantityViewHolder {

    private static final String TAG = GiftRowViewHolder.class.getSimpleName();
    protected GiftRow giftRowLayout;

    public GiftRowViewHolder(GiftRow itemView, int layoutId) {
        super(itemView);
        this.giftRowLayout = itemView;
        // Sets up swiping with the layout id the adapter passes in.
        setSwipeLayout(layoutId);
    }

    @Override
    public void clear() {
        giftRowLayout.clear();
    }

    @Override
    public void setData(BaseRecyclerAdapter adapter, ProductQuantityItem item) {
        if (itemView != null) {
            ((PhotoRow) itemView).setData(item);
        }
        int adapterPosition = getAdapterPosition();
       // The adapter must be a ChooseProductQuantityAdapter, or this cast throws
       // ClassCastException.
       setCarouselRow((ChooseProductQuantityAdapter) adapter, item.getQuantityRowViewState());

    }

    @Override
    public boolean shouldBindSwipeLayout() {
        return true;
    }
}
