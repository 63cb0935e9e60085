/*
 * Records cart, checkout and upload steps as analytics events, and records finished orders as
 * transactions. trackCheckoutStart keeps the cart so that a later trackCheckoutSuccess(orderId)
 * can report the transaction without the caller passing the cart again. That call does nothing
 * unless trackCheckoutStart came first. Both success paths send the transaction first and then a
 * RESULT/CHECKOUT_SUCCESS event. Checkout steps use the USER_ACTION category, while outcomes and
 * the upload methods at the end use RESULT.
 */
package com.selneza.android.photo.analytics;

import com.selneza.model.ServerCart;
import com.selneza.utility.PniClassUtil;

public class AnalyticsCartTracker {

	private final AnalyticsTracker tracker;
	/**
	 * Set by trackCheckoutStart and cleared only by trackCheckoutSuccess(String) after it reports,
	 * so a second call to that method for the same checkout records nothing.
	 */
	private ServerCart cart;
	
	AnalyticsCartTracker(AnalyticsTracker tracker) {
		this.tracker = tracker;
	}
	
	/**
	 * Both arguments go through PniClassUtil.checkNotNull before AnalyticsTransaction builds the
	 * transaction from the cart and order id.
	 */
	public void trackTransaction(ServerCart cart, String orderId) {
		PniClassUtil.checkNotNull(cart);
		PniClassUtil.checkNotNull(orderId);
		tracker.trackTransaction(AnalyticsTransaction.newTransactionInfo(cart, orderId));		
	}

	/**
	 * productType becomes the label and quantity the value, so adding 3 prints sends ADD_TO_CART
	 * with that label and the value 3.
	 */
	public void trackAddProductsToCart(AnalyticsTypeLabel productType, int quantity) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.ADD_TO_CART, productType, quantity));
	}

	public void trackDeliveryMethod(String deliveryMethod) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.DELIVERY_METHOD, deliveryMethod));
	}
	
	public void trackPromoCodeEntered() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.PROMO_ENTERED));
	}

	public void trackPromoCodeApplied(String promoCode) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.PROMO_APPLIED, promoCode));
	}
	
	public void trackPromoCodeFailed() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.INVALID_PROMO_CODE));
	}
	
	/**
	 * The cart passed here replaces any earlier one, so only the latest started checkout can be
	 * reported by trackCheckoutSuccess(String).
	 */
	public void trackCheckoutStart(ServerCart cart) {
		this.cart = cart;
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.START_CHECKOUT));
	}

	public void trackCheckoutUploadStart() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.CHECKOUT_UPLOAD_START));
	}
	
	/**
	 * The photo count is sent as the event value, not as a label.
	 */
	public void trackCheckoutUploadComplete(int totalPhotos) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.CHECKOUT_UPLOAD_COMPLETE, totalPhotos));
	}
	
	public void trackCheckoutUploadFail(String error) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.CHECKOUT_UPLOAD_FAIL, error));
	}
	
	/**
	 * Uses the given cart directly and leaves the stored cart unchanged.
	 */
	public void trackCheckoutSuccess(ServerCart cart, String orderId) {
		trackTransaction(cart, orderId);
		trackCheckoutResult(true);
	}
	
	/**
	 * With no stored cart, neither the transaction nor the result event is sent.
	 */
	public void trackCheckoutSuccess(String orderId) {
		if (this.cart != null) {
			trackTransaction(this.cart, orderId);
			trackCheckoutResult(true);
			this.cart = null;
		}
	}
	
	public void trackCheckoutFail() {
		trackCheckoutResult(false);
	}
	
	public void trackCheckoutCancelled() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, AnalyticsTypeAction.CHECKOUT_CANCEL));
	}
	
	public void trackOrderStatus() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, AnalyticsTypeAction.ORDER_STATUS));
	}

	/**
	 * true gives CHECKOUT_SUCCESS and false gives CHECKOUT_FAIL, both in the RESULT category
	 * without a label.
	 */
	private void trackCheckoutResult(boolean isSuccess) {
		AnalyticsTypeAction action = getCheckoutSuccessOrFailAction(isSuccess);
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, action));
	}

	private static AnalyticsTypeAction getCheckoutSuccessOrFailAction(boolean isSuccess) {
		return isSuccess ? AnalyticsTypeAction.CHECKOUT_SUCCESS : AnalyticsTypeAction.CHECKOUT_FAIL;
	}
	
	public void trackUploadWorkflow() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, AnalyticsTypeAction.UPLOAD_WORKFLOW));		
	}
	
	/**
	 * uploadCount travels as the numeric value; the failure and album methods below carry their
	 * text as the label.
	 */
	public void trackUploadComplete(int uploadCount) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, AnalyticsTypeAction.UPLOAD_COMPLETE, uploadCount));
	}
	
	public void trackUploadFail(String error) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, AnalyticsTypeAction.UPLOAD_FAIL, error));
	}
	
	public void trackUploadImagesSelected() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, AnalyticsTypeAction.UPLOAD_IMAGES_SELECTED));
	}
	
	public void trackUploadAlbumSelected(String album) {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.RESULT, AnalyticsTypeAction.UPLOAD_ALBUM_SELECTED, album));
	}
}
