/*
 * Print quantity cell that never shows its res warning. Every constructor builds the cell through
 * PrintProductQuantityCell and then calls init, which hides resWarning. shouldShowResWarning
 * reports false no matter the quantity or the photo.
 */
package com.selneza.android.photo.ui.selectQuantityScreen;

import android.content.Context;
import android.util.AttributeSet;

import com.selneza.android.photo.ui.views.ProductQuantityCell.QuantityRowListener;
import com.selneza.model.Product;

/**
 * Represents a single row in a list of rows dedicated to selecting quantities
 * for an order.
 */
public class AllPhotosRowProductQuantityCell extends PrintProductQuantityCell {

    public AllPhotosRowProductQuantityCell(Context context) {
        super(context);
        init();
    }
    public AllPhotosRowProductQuantityCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public AllPhotosRowProductQuantityCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public AllPhotosRowProductQuantityCell(Context context,
                                             Product product, int cellNumber,
                                             QuantityRowListener quantityRowListener) {
        super(context, product, cellNumber, quantityRowListener);
        init();
    }

    /**
     * GONE, unlike INVISIBLE, also frees the layout space the warning would take.
     */
    private void init() {
        resWarning.setVisibility(GONE);
    }

    /**
     * Ignores quantity and photo quality, which the parent's version checks.
     */
    @Override
    public boolean shouldShowResWarning() {
        return false;
    }
}
