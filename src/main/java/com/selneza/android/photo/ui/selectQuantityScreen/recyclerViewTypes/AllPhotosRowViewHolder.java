/*
 * View holder for the all-photos header row. Binding sets the row's data and restores the carousel
 * selection, and when the adapter has a product for this position it hands that product and the
 * holder to the adapter's selectHeaderRow.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.BaseRecyclerAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.model.Product;
import com.selneza.model.ProductOptionDescription;

import java.util.List;

public class AllPhotosRowViewHolder extends ChooseProductQuantityViewHolder {

    public AllPhotosRowViewHolder(AllPhotosRow itemView, int viewId){
        super(itemView);
        // viewId names the SwipeLayout inside the row; if no view has that id, getSwipeLayout
        // returns null.
        setSwipeLayout(viewId);
    }

    public void select(int[]quantities, Product selectedProduct){
        AllPhotosRow view = (AllPhotosRow)getViewFromHolder();
        view.setProductQuantities(quantities, selectedProduct);
        view.setSelectedCell(selectedProduct);
    }

    /**
     * The parameter is the option list, which the row uses to build its options.
     */
    public void addOptionAdapter(List<ProductOptionDescription> adapter){
        ((AllPhotosRow)getViewFromHolder()).createProductOptions(adapter);
    }

    @Override
    public void setData(BaseRecyclerAdapter recyclerAdapater, ProductQuantityItem item) {
        if (itemView != null) {
            ((AllPhotosRow) itemView).setData(item);
        }

        QuantityRowViewState quantityRowViewState = item.getQuantityRowViewState();
        int adapterPosition = getAdapterPosition();
        ChooseProductQuantityAdapter adapter = (ChooseProductQuantityAdapter)recyclerAdapater;
        setCarouselRow(adapter, quantityRowViewState);
        // Uses the current adapter position; a null product skips the header selection.
        Product p = adapter.getAllPhotosRowProduct(adapterPosition);
        if (p != null) {
            adapter.selectHeaderRow(this, p);
        }
    }

    @Override
    public boolean shouldBindSwipeLayout() {
        return true;
    }
}
