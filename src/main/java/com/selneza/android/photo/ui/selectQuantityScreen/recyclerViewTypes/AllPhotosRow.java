/*
 * Header row of the quantity list that sets quantities for all photos at once. Cells made by
 * getProductQuantityCell are kept in cellList in the order they are created, and
 * getProductQuantities and setProductQuantities read and write quantities by that same index. The
 * inflate strategy captures the options view and the header text, which the option methods and
 * updateUi then use. Quantity choices and row deletion are passed on to the adapter.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.view.View;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.selectQuantityScreen.AllPhotosRowProductQuantityCell;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.DeleteRowSwipeListener;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.ProductQuantityCell;
import com.selneza.android.photo.ui.views.VectorImageView;
import com.selneza.model.Product;
import com.selneza.model.ProductOptionDescription;

import java.util.ArrayList;
import java.util.List;

public class AllPhotosRow extends PhotoRow {

    private ChooseProductQuantityAdapter adapter;
    private static final String TAG = AllPhotosRow.class.getSimpleName();
    private List<AllPhotosRowProductQuantityCell> cellList;

    ProductOptionsView optionsLayout;

    PniSkinTextView headerText;

    public AllPhotosRow(ChooseProductQuantityAdapter adapter, DeleteRowSwipeListener deleteRowSwipeListener, ChooseProductQuantityActivity activity){
        super(adapter, deleteRowSwipeListener,  activity);
        this.adapter = adapter;
        this.cellList = new ArrayList<>();
        isPhotoRow = false;
    }

    protected ProductQuantityCell getProductQuantityCell(Product product, int index) {
        AllPhotosRowProductQuantityCell cell = new AllPhotosRowProductQuantityCell(getContext(), product, index, this);
        ((VectorImageView)cell.findViewById(R.id.pniProductQuantityResWarnIcon)).setVisibility(GONE);
        // The first product's cell starts at quantity 1; the others keep the quantity the cell
        // sets itself.
        if (index == 0) {
            cell.setQuantityText(1);
        }
        cellList.add(cell);
        return cell;
    }

    protected InflateStrategy getInflateStrategy(){
        return new InflateStrategy(){
            // createProductOptions, bindProductOptions and updateUi need optionsLayout from this
            // callback; until it has run, the field is null.
            public void onInflate(View view){
                if (view != null) {
                    optionsLayout = view.findViewById(R.id.options_layout);
                    headerText = view.findViewById(R.id.pni_product_type_text);
                    headerText.setText(ProductQuantityItem.ItemType.PHOTO_ROW.getName());
                }
            }
        };
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.pni_all_photos_header_row;
    }

    @Override
    protected boolean isAllPhotosRow(){
        return true;
    }

    /**
     * productTypeId is not used; the adapter gets only the product and the cell index.
     */
    protected void productQuantitySelected(String productTypeId, Product product, int index){
        adapter.setProductQuantity(product, index);
    }

    protected void deleteQuantityRow(){
        adapter.deleteAllPrints();
    }


    /**
     * Entry i is the quantity of the i-th created cell; with no cells the array is empty.
     */
    public int[] getProductQuantities(){
        int[] quantities = new int[cellList.size()];
        for (int i=0; i< cellList.size(); i++){
           quantities[i] = cellList.get(i).getQuantity();
        }
        return quantities;
    }

    /**
     * quantities is matched to cellList by index and must have at least as many entries, or
     * ArrayIndexOutOfBoundsException is thrown. Each cell equal to selectedProduct is also marked
     * selected.
     */
    public void setProductQuantities(int[]quantities, Product selectedProduct){
        for (int i=0; i< cellList.size(); i++){
            AllPhotosRowProductQuantityCell cell = cellList.get(i);
            cell.setQuantityText(quantities[i]);
            if (cell.isEqual(selectedProduct)){
                setSelectedCell(cell, selectedProduct);
            }
        }
    }

    public void createProductOptions(List<ProductOptionDescription> options){
        optionsLayout.setOptionListAdapter(options);
    }

    public void bindProductOptions(){
        optionsLayout.bindOptionsList();
    }


    @Override
    protected void updateUi() {
        // Refreshes in this order: disabled products from the shared view state, the option list,
        // carousel visibility, then the carousel data held in data.
        setDisabledProducts(QuantityRowViewState.getDisabledProductList());
        bindProductOptions();
        setCarouselRowVisibility();
        setCarouselRowData(data.getCarouselRowData());
    }
}
