/*
 * Panel listing a retailer location's products and their starting prices in sorted order. After
 * setRetailerLocation, updatePricing reads the products cached by Pni. When none are cached, it
 * requests a load and shows a spinner, and the bus event announcing a successful load for the same
 * retailer triggers the read again. The view registers on the Pni bus when built or attached and
 * unregisters on detach, with a flag keeping those calls paired. The same products list feeds both
 * the row layout and the grid adapter.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.view.View;
import android.view.ViewGroup;

import com.selneza.android.photo.R;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.events.RetailerProductsEvent;
import com.selneza.model.Product;
import com.selneza.model.RetailerLocation;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.ProductSorter;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Encapsulates product pricing information.
 */
public class ProductPricingLayout extends RelativeLayout {

	private static final String TAG = ProductPricingLayout.class
			.getSimpleName();

	ProgressBar progressBar;
	RetailerLocation location;
	/**
	 * Starts empty rather than null; it becomes null while the location's products are still
	 * loading, and the adapter reports zero rows then.
	 */
	List<Product> products = Collections.emptyList();
	private LinearLayout priceLayout;
	private ProductPriceAdapter adapter;
	private ExpandableHeightGridView priceGrid;
	private boolean registered;

	/**
	 * Reads the outer products field instead of its own storage, so its count follows each
	 * reassignment of products.
	 */
	class ProductPriceAdapter extends ArrayAdapter<Product> {

		public ProductPriceAdapter(Context context) {
			super(context, R.layout.pni_product_price_row);
		}

		@Override
		public int getCount() {
			return products == null ? 0 : products.size();
		}

		@Override
		public Product getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Product product = getItem(position);
			ProductPriceRow row;
			// Recycled views are cast to ProductPriceRow, the only kind of view this adapter
			// creates.
			if (convertView != null) {
				row = (ProductPriceRow) convertView;
			} else {
				row = new ProductPriceRow(ProductPricingLayout.this.getContext());
			}
			row.setProduct(product);
			return row;
		}

	}

	public ProductPricingLayout(Context context) {
		super(context);
		init();
	}

	public ProductPricingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate();
		findViews();
		// Pni.get() can be null at construction; registration is then tried again in
		// onAttachedToWindow.
		if (Pni.get() != null) {
			Pni.get().bus.register(this);
			registered = true;
		}
		adapter = new ProductPriceAdapter(getContext());
		priceGrid.setAdapter(adapter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!registered && Pni.get() != null) {
			Pni.get().bus.register(this);
			registered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering on detach stops bus events from reaching the view while it is detached,
		// and clearing the flag lets a later attach register again.
		if (registered && Pni.get() != null) {
			Pni.get().bus.unregister(this);
			registered = false;
		}
		super.onDetachedFromWindow();
	}

	private void inflate() {
		inflate(getContext(), R.layout.product_pricing_layout, this);
	}

	private void findViews() {
		priceLayout = (LinearLayout) findViewById(R.id.pniProductPriceLayout);
		progressBar = (ProgressBar) findViewById(R.id.pniProductPricingProgress);
		priceGrid = (ExpandableHeightGridView) findViewById(R.id.pniProductPriceGrid);
		PniClassUtil.checkNotNull(progressBar);
		// The spinner starts hidden and is shown only while a product load is pending.
		progressBar.setVisibility(View.GONE);
		priceGrid.setExpanded(true);
	}

	/**
	 * 
	 * @param location
	 *            Set RetailerLocation to view product details from
	 */
	public void setRetailerLocation(RetailerLocation location) {
		this.location = location;
	}
	
	/**
	 * Used to update product pricing based off new selection
	 */
	public void updatePricing() {
		getRetailerProducts();
	}

	/**
	 * Update pricing information
	 */
	final void getRetailerProducts() {
		products = getSortedRetailerProducts();
		// Null means the products are not cached yet, so a load is requested and the event handler
		// below repeats this call once it succeeds.
		if (products == null) {
			Pni.get().loadRetailerProducts(location);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			initUI();
		}
	}

	/**
	 * @return the retailer's products sorted, or null if they are not loaded yet
	 */
	private List<Product> getSortedRetailerProducts() {
		List<Product> products = Pni.get().getRetailerProducts(location);
		if (products == null) {
			return null;
		}
		// Sorting a copy leaves the order of the list held by Pni untouched.
		List<Product> sortedProducts = new ArrayList<Product>(
				products);
		ProductSorter.sortProducts(sortedProducts);
		return sortedProducts;
	}

	private void initUI() {
		if (products != null) {
			// Rows are rebuilt from scratch on each update, so repeated calls do not stack
			// duplicate rows.
			priceLayout.removeAllViews();
			for (Product product : products) {
				ProductPriceRow row = new ProductPriceRow(getContext());
				row.setProduct(product);
				priceLayout.addView(row);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void retailerProductsListener(final RetailerProductsEvent event) {
		// The handling is posted to the view's message queue, so the view updates run on the UI
		// thread.
		post(new Runnable() {
			@Override
			public void run() {
				if (event.getType() == RetailerProductsEvent.LOAD_PRODUCT_INFO_SUCCESS
						&& event.getException() == null) {
					// Only a successful load for this view's retailer, matched by the location's
					// SELF link, refreshes the rows; events for other retailers are ignored.
					if (location != null
							&& event.retailerId.equals(location.getLinks()
									.getLink(LinkEnum.SELF))) {

						getRetailerProducts();
					}
				}
			}
		});
	}
}
