/*
 * Fixed event labels for search method, account kind and product type; toString supplies the label
 * text.
 */
package com.selneza.android.photo.analytics;

public enum AnalyticsTypeLabel {
	SEARCH_GPS("GPS"),
	SEARCH_ADDRESS("address"),
	ACCOUNT_GUEST("guest"),
	ACCOUNT_REGISTERED("registered"),
	PRODUCT_TYPE_PRINTS("prints"),
	PRODUCT_TYPE_CANVAS("canvas"),
	PRODUCT_TYPE_GIFTS("gifts")
	;


	private String text;

	private AnalyticsTypeLabel(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

}
