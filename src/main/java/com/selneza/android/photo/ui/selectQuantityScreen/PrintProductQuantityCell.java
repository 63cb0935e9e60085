/*
 * Quantity cell for a print product that shows the product's display name and a restricted-options
 * label. Only the product-based constructor stores the product, passes it to setProduct with the
 * listener, sets the cell id, inflates views and looks up both text views. The other constructors
 * leave product, title and the label null.
 */
package com.selneza.android.photo.ui.selectQuantityScreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.ProductQuantityCell;
import com.selneza.android.photo.ui.views.ProductQuantityCell.QuantityRowListener;
import com.selneza.android.photo.util.ProductUtils;
import com.selneza.model.Product;
import com.selneza.model.ProductOption;

import java.util.List;

/**
 * View for the Select Quantity (Items to Print) screen, displaying a print
 * product's name and its associated quantity.
 */
public class PrintProductQuantityCell extends ProductQuantityCell {

    /**
     * Shadows the superclass product field inside this class, so shouldShowResWarning and
     * setRestrictedOptionVisibility read this copy.
     */
    private Product product;

    private PniSkinTextView title;
    private PniSkinTextView restrictedOptionsLabel;

	public PrintProductQuantityCell(Context context) {
		super(context);
	}
	public PrintProductQuantityCell(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
	public PrintProductQuantityCell(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public PrintProductQuantityCell(Context context,
			Product product, int cellNumber,
			QuantityRowListener quantityRowListener) {
		super(context);

        this.product = product;
        setProduct(this.product, quantityRowListener);
		setCellId(cellNumber);
        // Inflation must come before the findViewById lookups below, or they find no views.
        inflateViews();

        title = (PniSkinTextView) findViewById(R.id.pniProductNameTextView);
        title.setText(this.product.getDisplayName());

        restrictedOptionsLabel = (PniSkinTextView) findViewById(R.id.pniRestrictedOptionsLabel);
        // Starts INVISIBLE so the label keeps its space. setRestrictedOptionVisibility then
        // decides whether to show it.
        restrictedOptionsLabel.setVisibility(View.INVISIBLE);
        setRestrictedOptionVisibility(context);
	}


	@Override
	protected int getLayoutResourceId() {
		return R.layout.choose_product_quantity_cell;
	}

    private void setRestrictedOptionVisibility(Context context) {
        // Returns early and leaves the label INVISIBLE when either value is missing.
        if (context == null || product == null) {
            return;
        }
        // Show the restricted options label if the product has white-listed surface options
        final List<ProductOption> surfaceOptions = ProductUtils.getProductOptionWhiteList(context, product,
                ProductOptionAvailabilityUtil.SURFACE_OPTION_KEY);
        // The label is shown only if the white list for the Surface key is non-empty. For example,
        // two white-listed surface options make it VISIBLE, and an empty list keeps it INVISIBLE.
        restrictedOptionsLabel.setVisibility(surfaceOptions.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

	@Override
	public boolean shouldShowResWarning() {
		// Warns only for a positive quantity whose photo the listener rejects for this cell's own
		// product.
		return (getQuantity() > 0) && !quantityRowListener.isAcceptablePrintQuality(photoUrl, product);
	}

}
