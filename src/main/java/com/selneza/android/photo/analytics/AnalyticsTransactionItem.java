/*
 * Holds one cart line as reported to analytics: name, SKU, category, per-unit price and quantity.
 * newItem takes every field from an AnalyticsTransactionItemConverter, so the mapping rules live
 * there. The package-private constructor lets code in this package build items directly.
 */
package com.selneza.android.photo.analytics;

import com.selneza.model.CartItem;

public class AnalyticsTransactionItem {

	/**
	 * A fresh converter per call; it holds nothing but the wrapped cart item.
	 */
	static AnalyticsTransactionItem newItem(CartItem item) {
		AnalyticsTransactionItemConverter converter = new AnalyticsTransactionItemConverter(item);
		return new AnalyticsTransactionItem(
				converter.productName(),
				converter.sku(),
				converter.category(),
				converter.unitPrice(),
				converter.quantity());
	}

	private final String productName;
	private final String sku;
	private final String category;
	private final Double unitPrice;
	private final int quantity;


	AnalyticsTransactionItem(String productName,
							 String sku,
							 String category,
							 Double unitPrice,
							 int quantity) {

		this.productName = productName;
		this.sku = sku;
		this.category = category;
		this.unitPrice = unitPrice;
		this.quantity = quantity;
	}


	public String productName() {
		return productName;
	}

	public String sku() {
		return sku;
	}

	public String category() {
		return category;
	}

	public Double unitPrice() {
		return unitPrice;
	}

	public int quantity() {
		return quantity;
	}

}
