/*
 * Records product choices as USER_ACTION events: options, quantities, product orders and opening
 * the app from a shared photo. Option choices are turned into "key = value" text labels. Quantity
 * events pick their action from a flag and carry the quantity as the value. The three order
 * methods share the ORDER_PRODUCT action and differ only in the product-type label.
 */
package com.selneza.android.photo.analytics;

import com.selneza.model.ProductOption;
import com.selneza.model.ProductOptionDescription;

public class AnalyticsProductTracker {

	private final AnalyticsTracker tracker;
	
	AnalyticsProductTracker(AnalyticsTracker tracker) {
		this.tracker = tracker;
	}
	
	public void trackOpenedFromSharePhotoIntent() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.OPEN_FROM_SHARE_PHOTO));
	}

	/**
	 * The raw selected value is reduced to true or false, so the label reads "Key = true" or "Key
	 * = false" and never shows the raw text.
	 */
	public void trackProductBooleanOptionSelection(String selectedValue, ProductOptionDescription productOptionDescription) {
		trackProductOptionSelection(formatBooleanProductOptionDescription(selectedValue, productOptionDescription));
	}

	public void trackProductOptionSelection(ProductOption option) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.SELECT_PRODUCT_OPTION, formatProductOption(option)));
	}

	public void trackProductSetIndividualQuantity(int quantity) {
		final boolean isIndividualSelected = true;
		trackProductSetQuantity(quantity, isIndividualSelected);
	}

	/**
	 * Passes false, so the event uses SET_ALL_QUANTITIES instead of SET_INDIVIDUAL_QUANTITY.
	 */
	public void trackProductSetAllQuantities(int quantity) {
		final boolean isIndividualSelected = false;
		trackProductSetQuantity(quantity, isIndividualSelected);		
	}

	public void trackOrderCanvas() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.ORDER_PRODUCT, AnalyticsTypeLabel.PRODUCT_TYPE_CANVAS));
	}

	public void trackOrderPrintProduct() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.ORDER_PRODUCT, AnalyticsTypeLabel.PRODUCT_TYPE_PRINTS));
	}

	public void trackOrderGift() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.ORDER_PRODUCT, AnalyticsTypeLabel.PRODUCT_TYPE_GIFTS));
	}

	private void trackProductOptionSelection(String selectedProductOption) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.SELECT_PRODUCT_OPTION, selectedProductOption));
	}
	
	/**
	 * quantity becomes the numeric value, and the flag picks the action; for example, individual 2
	 * sends SET_INDIVIDUAL_QUANTITY with the value 2.
	 */
	private void trackProductSetQuantity(int quantity, boolean individualSelected) {
		AnalyticsTypeAction action = getSelectIndividualOrAllQuantityAction(individualSelected);
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, action, quantity));
	}
	
	private static AnalyticsTypeAction getSelectIndividualOrAllQuantityAction(boolean individualSelected) {
		AnalyticsTypeAction action = individualSelected ? AnalyticsTypeAction.SET_INDIVIDUAL_QUANTITY : AnalyticsTypeAction.SET_ALL_QUANTITIES;
		return action;
	}
	
	/**
	 * Example: with key "Gloss", if selectedValue equals getTrueValue() the label is "Gloss =
	 * true", otherwise "Gloss = false".
	 */
	private static String formatBooleanProductOptionDescription(String selectedValue, ProductOptionDescription productOptionDescription) {
		return productOptionDescription.Key + " = " + Boolean.toString(isTrueValue(selectedValue, productOptionDescription)).toLowerCase();
	}

	/**
	 * Example: Key "Size" and Value "4x6" give "Size = 4x6"; a null Value appears as "null".
	 */
	private static String formatProductOption(ProductOption option) {
		return option.Key + " = " + option.Value;
	}
	
	/**
	 * A null selectedValue gives false; otherwise the values must match exactly, including case.
	 */
	private static boolean isTrueValue(String selectedValue, ProductOptionDescription productOptionDescription) {
		return selectedValue != null && (selectedValue.equals(productOptionDescription.getTrueValue()));
	}
}
