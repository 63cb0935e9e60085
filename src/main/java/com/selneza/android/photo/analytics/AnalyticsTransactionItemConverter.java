/*
 * Maps a CartItem's fields onto the values an analytics item needs. The product type serves as the
 * category and as the SKU prefix, and the price is divided down to a per-unit figure.
 */
package com.selneza.android.photo.analytics;

import com.selneza.model.CartItem;

class AnalyticsTransactionItemConverter {

	private final CartItem cartItem;


	AnalyticsTransactionItemConverter(CartItem cartItem) {
		this.cartItem = cartItem;
	}


	String productName() {
		return cartItem.Name;
	}

	String sku() {
		return getProductType() + cartItem.ProductName;
	}

	String category() {
		return getProductType();
	}

	Double unitPrice() {
		// For example, Price 12.0 with Quantity 4 gives 3.0, and subtotal() multiplies it back.
		return cartItem.Price / cartItem.Quantity;
	}

	int quantity() {
		return cartItem.Quantity;
	}


	private String getProductType() {
		// With no product, the type is "", so category is empty and sku is just ProductName.
		return cartItem.productInstance.product == null ?
				"" :
				cartItem.productInstance.product.Type;
	}

}
