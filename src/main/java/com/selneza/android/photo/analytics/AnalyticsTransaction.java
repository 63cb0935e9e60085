/*
 * Turns a server cart into a snapshot for purchase tracking. newTransactionInfo reads the cart's
 * total, summed taxes and shipping as doubles and tags them with a fixed "Android" affiliation. It
 * also converts each cart item through AnalyticsTransactionItem.newItem, keeping the cart's order.
 * PniGoogleAnalyticsTracker reads the accessors to build a purchase hit.
 */
package com.selneza.android.photo.analytics;

import com.selneza.model.CartItem;
import com.selneza.model.ServerCart;
import com.selneza.model.Tax;
import com.selneza.utility.PniClassUtil;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsTransaction {

	private static final String AFFILIATION = "Android";


	static AnalyticsTransaction newTransactionInfo(ServerCart cart, String id) {
		PniClassUtil.checkNotNull(cart);
		PniClassUtil.checkNotNull(id);

		return new AnalyticsTransaction(
				id,
				AFFILIATION,
				cart.Total.Total.doubleValue(),
				getTotalTaxes(cart),
				cart.Total.ShippingCost.doubleValue(),
				getItems(cart.items));
	}

	/**
	 * Adds up every Tax.Value in the cart total, so an empty Taxes list yields 0; for example,
	 * taxes of 1.20 and 0.35 give 1.55.
	 */
	private static double getTotalTaxes(ServerCart cart) {
		double total = 0;
		for (Tax tax : cart.Total.Taxes) {
			total += tax.Value;
		}

		return total;
	}


	private final String id;
	private final String affiliation;
	private final Double totalRevenue;
	private final Double tax;
	private final Double shipping;
	private final List<AnalyticsTransactionItem> items;


	private AnalyticsTransaction(String id,
								 String affiliation,
								 Double totalRevenue,
								 Double tax,
								 Double shipping,
								 List<AnalyticsTransactionItem> items) {

		this.id = id;
		this.affiliation = affiliation;
		this.totalRevenue = totalRevenue;
		this.tax = tax;
		this.shipping = shipping;
		this.items = items;
	}


	public String id() {
		return id;
	}

	public String affiliation() {
		return affiliation;
	}

	public Double totalRevenue() {
		return totalRevenue;
	}

	public Double tax() {
		return tax;
	}

	public Double shipping() {
		return shipping;
	}

	public List<AnalyticsTransactionItem> items() {
		return items;
	}

	/**
	 * Recomputed from the items rather than read from the cart: each quantity times its unitPrice,
	 * summed, and 0 for no items. unitPrice is the item's Price divided by its Quantity, so an
	 * item with Price 12.0 and Quantity 4 adds 4 × 3.0 = 12.0.
	 */
	public Double subtotal() {
		double total = 0;
		for (AnalyticsTransactionItem item : items) {
			total += (item.quantity() * item.unitPrice());
		}

		return total;
	}

	/**
	 * Produces one entry per CartItem in list order; duplicate items are not merged.
	 */
	private static List<AnalyticsTransactionItem> getItems(List<CartItem> cartItems) {
		List<AnalyticsTransactionItem> transactionItems = new ArrayList<AnalyticsTransactionItem>();
		for (CartItem item : cartItems) {
			transactionItems.add(AnalyticsTransactionItem.newItem(item));
		}

		return transactionItems;
	}

}
