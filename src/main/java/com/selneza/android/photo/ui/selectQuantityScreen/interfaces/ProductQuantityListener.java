/*
 * Callbacks for the quantity screen, keyed by photo URL and product: store or read a quantity,
 * delete one row or all photo rows, reprice one product or a set, finish, and refresh the menu.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.interfaces;

import com.selneza.model.Product;

import java.util.HashSet;

public interface ProductQuantityListener {
    public void quantitySelected ( String url, Product product, int quantity );
    public int getProductQuantity ( String url, Product product );
    public void onDeleteRow ( String url );
    public void onFinish ();
    public void doUpdatePricing ( Product product );
    public void doUpdatePricing ( HashSet<Product> products );
    public void onDeleteAllPhotoRows();
    void invalidateMenu();
}
