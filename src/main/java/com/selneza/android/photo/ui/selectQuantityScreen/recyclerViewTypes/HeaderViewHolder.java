/*
 * Holds a section header in the quantity list that shows the item's product type as a skinned text
 * label, and opts out of swiping.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.view.View;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.BaseRecyclerAdapter;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;

public class HeaderViewHolder extends ChooseProductQuantityViewHolder{

    public static int getLayout() {
        return R.layout.pni_quantity_row_header;
    }

    private PniSkinTextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        headerText = (PniSkinTextView) itemView.findViewById(R.id.pni_product_type_text);
    }

    /**
     * Sets the text from a string resource id, then asks the skinned view to refresh its look.
     */
    public void bind(int productTypeResId) {
         headerText.setText(productTypeResId);
        headerText.updateUI();
    }

    @Override
    public void setData(BaseRecyclerAdapter adapter, ProductQuantityItem item) {
        // The item's type name is passed as a string resource id to bind.
        bind(item.getType().getName());
    }

    @Override
    public boolean shouldBindSwipeLayout() {
        // Headers are not swipeable, unlike the product rows.
        return false;
    }
}
