/*
 * Holds a SingleProductGiftRow, reusing GiftRowViewHolder's swipe setup and changing only which
 * row type setData binds.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.BaseRecyclerAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;

public class MetalPrintViewHolder extends GiftRowViewHolder
{
    /**
     * Accepts only SingleProductGiftRow, so the cast in setData always holds for holders built
     * here.
     */
    public MetalPrintViewHolder(SingleProductGiftRow view, int swipeListId)
    {
        super(view, swipeListId);
    }

    @Override
    public void setData(BaseRecyclerAdapter adapter, ProductQuantityItem item) {
        if (itemView != null) {
            ((SingleProductGiftRow) itemView).setData(item);
        }
        setCarouselRow((ChooseProductQuantityAdapter) adapter, item.getQuantityRowViewState());
    }

    @Override
    public boolean shouldBindSwipeLayout() {
        return true;
    }

}
