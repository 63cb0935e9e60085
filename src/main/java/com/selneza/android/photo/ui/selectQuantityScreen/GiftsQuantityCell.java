/*
 * Quantity cell for a gift product, built on the gift cell layout. Each constructor calls init,
 * which inflates the views and sets cell id 0. The cell warns when a gift with a positive quantity
 * fails the listener's print-quality check.
 */
package com.selneza.android.photo.ui.selectQuantityScreen;

import android.content.Context;
import android.util.AttributeSet;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.views.ProductQuantityCell;

/**
 * View for the Select Quantity (Items to Print) screen, displaying a gift
 * product and its associated quantity.
 */
public class GiftsQuantityCell extends ProductQuantityCell {
	
	public GiftsQuantityCell(Context context) {
		super(context);
		init();
	}
	public GiftsQuantityCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public GiftsQuantityCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	private void init() {
		inflateViews();
		setCellId(0);
	}


	@Override
	protected int getLayoutResourceId() {
		return R.layout.choose_gifts_quantity_cell;
	}
    
    @Override
	public boolean shouldShowResWarning() {
    	// With quantity 0 this returns false without calling the listener, because &&
    	// short-circuits. With quantity 2 and a photo the listener rejects, it returns true.
    	return (getQuantity() > 0) && !quantityRowListener.isAcceptablePrintQuality(photoUrl, product);
	}

}
