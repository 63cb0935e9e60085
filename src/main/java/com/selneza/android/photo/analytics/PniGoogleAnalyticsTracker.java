/*
 * Sends analytics to Google Analytics through one Tracker configured from the R.xml.analytics
 * resource. Events become event hits whose category and action are the enum texts. Screens set the
 * tracker's screen name and send a screen view. Transactions set the currency from the default
 * retailer, then send one event that carries a purchase ProductAction plus one Product per item.
 */
package com.selneza.android.photo.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.selneza.android.photo.R;
import com.selneza.api.helpers.Pni;

class PniGoogleAnalyticsTracker implements AnalyticsTracker {

	private final Tracker tracker;


	public PniGoogleAnalyticsTracker(Context context) {
		tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics);
	}


	@Override
	public void trackEvent(AnalyticsEventInfo eventInfo) {
		EventBuilder eventBuilder = new EventBuilder();
		eventBuilder.setCategory(eventInfo.category().toString());
		eventBuilder.setAction(eventInfo.action().toString());

		// Label and value are optional; they are set only when the event info reports them
		// present.
		if (eventInfo.hasLabel()) {
			eventBuilder.setLabel(eventInfo.label());
		}

		if (eventInfo.hasValue()) {
			// intValue() drops any fraction, so a value of 2.9 would be sent as 2.
			eventBuilder.setValue(eventInfo.value().intValue());
		}

		tracker.send(eventBuilder.build());
	}

	@Override
	public void trackScreen(AnalyticsScreenInfo screenInfo) {
		ScreenViewBuilder builder = new ScreenViewBuilder();
		// The screen name is stored on the tracker, not the builder, so later hits from this
		// tracker also carry it until the next screen is tracked.
		tracker.setScreenName(screenInfo.screen().toString());
		tracker.send(builder.build());
	}

	@Override
	public void trackTransaction(AnalyticsTransaction transaction) {
		// Set before the hit is built so this purchase carries the currency; it also stays on the
		// tracker for later hits.
		setCurrency();

		EventBuilder eventBuilder = new EventBuilder();
		ProductAction productAction = newProductAction(transaction);
		eventBuilder.setProductAction(productAction);

		for (AnalyticsTransactionItem item : transaction.items()) {
			Product product = newProduct(item);
			eventBuilder.addProduct(product);
		}

		tracker.send(eventBuilder.build());
	}


	/**
	 * The transaction-level fields are id, affiliation, tax and shipping; per-item prices and
	 * quantities travel on the Products added in trackTransaction.
	 */
	private static ProductAction newProductAction(AnalyticsTransaction transaction) {
		return new ProductAction("purchase")
				.setTransactionId(transaction.id())
				.setTransactionAffiliation(transaction.affiliation())
				.setTransactionTax(transaction.tax())
				.setTransactionShipping(transaction.shipping());
	}

	private static Product newProduct(AnalyticsTransactionItem item) {
		return new Product()
				.setName(item.productName())
				.setId(item.sku())
				.setCategory(item.category())
				.setPrice(item.unitPrice())
				.setQuantity(item.quantity());
	}

	private void setCurrency() {
		// "&cu" is the Google Analytics currency parameter, filled with the default retailer's ISO
		// currency code.
		tracker.set("&cu", getCurrencyCode());
	}

	private static String getCurrencyCode() {
		return Pni.get().getDefaultRetailer().getCurrency().ISOCode;
	}

}
