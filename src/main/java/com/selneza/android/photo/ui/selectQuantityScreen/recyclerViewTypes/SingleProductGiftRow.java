/*
 * Gift row for a single product type, the item type given at construction, that reuses the GiftRow
 * layout. It shows only single-product pricing and hides the additional-set and total views. On
 * each UI update it runs the parent update first. It then rewrites the label from the product
 * name, the item type's name string and the product options label, and finally applies carousel
 * row visibility.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.view.View;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.model.SetPriceTextViewData;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.DeleteRowSwipeListener;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.android.photo.ui.views.SetPriceTextView;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.model.AtomProduct;

public class SingleProductGiftRow extends GiftRow{
  /**
   * Item type whose getName() string resource goes between the product name and the options label
   * in the row label.
   */
  private ProductQuantityItem.ItemType itemType;

    public SingleProductGiftRow(ChooseProductQuantityAdapter mAdapter,
                                DeleteRowSwipeListener deleteRowSwipeListener, ChooseProductQuantityActivity mActivity, ProductQuantityItem.ItemType type) {
        super(mAdapter,deleteRowSwipeListener,mActivity);
        // Overwrites the inherited TAG that the parent constructor left.
        TAG = SingleProductGiftRow.class.getSimpleName();
        itemType = type;
    }

    @Override
    public void setUnitPricing(AtomProduct product, int gp, int quantity) {
        //set pricing
        SetPriceTextViewData data = new SetPriceTextViewData(product.getStartingPrice(),product.getStartingPackageSize(),product.getStartingPrice(),product.getPackageSize(), gp,quantity);
        // Passes the starting price twice, once with the starting package size and once with the
        // product's package size, along with gp and quantity.
        firstSet.setData(data, SetPriceTextView.PriceType.SINGLE_PROD);

        //hide additional sets
        additionalSet.setVisibility(View.GONE);

        //hide total
        total.setVisibility(View.GONE);

    }

    @Override
    protected boolean isCorrectProductType(AtomProduct atomProduct, ProductTypeEnum pte) {
        // Both arguments are ignored. The result depends only on whether the builder model's
        // currently selected product is a canvas.
        return  AtomClientUtil.isCanvas(PniApp.getInstance().getBuilderModel().getSelectedProduct());
    }
    private void setLabelForCanvas(){
        // With no product bound yet, the label keeps whatever the parent set.
        if(atomProduct != null) {
            setLabel(atomProduct.Name + " " + getResources().getString(itemType.getName()) + getProductOptionsLabel());
        }
    }

    @Override
    protected void updateUi() {
        // The parent update runs first, so the label written next is the last one written.
        super.updateUi();
        setLabelForCanvas();
        setCarouselRowVisibility();
    }
}
