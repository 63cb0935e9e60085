/*
 * Base view holder for the rows of the quantity list. It keeps an optional SwipeLayout found by
 * id. setCarouselRow restores the open carousel only for the row whose adapter position matches
 * the adapter's selected carousel row, and updates the pricing set to match.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.BaseRecyclerAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.model.Product;

import java.util.HashSet;

public abstract class ChooseProductQuantityViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stays null until setSwipeLayout is called.
     */
    private SwipeLayout swipeLayout = null;
    public ChooseProductQuantityViewHolder(View itemView) {
        super(itemView);
    }

    public void setSwipeLayout(int viewId){
        swipeLayout = itemView.findViewById(viewId);
    }

    public SwipeLayout getSwipeLayout(){
        return swipeLayout;
    }

    protected View getViewFromHolder(){
        return itemView;
    }

    public abstract void setData(BaseRecyclerAdapter adapater, ProductQuantityItem item);

    public boolean setSelectedCarouselRow(Product product){
        // The row view must be a PhotoRow; the result of its setSelectedCell is what
        // setCarouselRow stores as whether the carousel is open.
        return ((PhotoRow)getViewFromHolder()).setSelectedCell(product);
    }

    public abstract boolean shouldBindSwipeLayout();

    public void clear(){

    }

    protected void setCarouselRow(ChooseProductQuantityAdapter adapter, QuantityRowViewState quantityRowViewState) {
        if (adapter.getSelectedCarouselRowId() == getAdapterPosition()) {
            Product priceProduct = adapter.getSelectedProduct();
            // The pricing set always holds the default product; when the selected product equals
            // it, the set keeps a single entry.
            HashSet newSelectedPricingProduct = new HashSet();
            newSelectedPricingProduct.add(adapter.getDefaultProduct());
            // With no selected product nothing changes, neither the view state nor the pricing.
            if (priceProduct != null) {
                quantityRowViewState.setIsCarouselRowOpen(setSelectedCarouselRow(priceProduct));

                if (quantityRowViewState.isCarouselRowOpen()) {
                    newSelectedPricingProduct.add(priceProduct);
                    adapter.selectPricing(newSelectedPricingProduct);
                } else {
                    adapter.closeCarouselRow();
                }
            }
        }
    }

}
