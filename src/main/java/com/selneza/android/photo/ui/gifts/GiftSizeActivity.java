/*
 * Shows a grid of card sizes, one cell per supported product whose type matches the card type,
 * each tagged with the root category key and with whether the retailer config lists it as premium.
 * onCreate finds the grid, builds giftSizeList, then attaches an adapter that reads that list
 * straight from the activity, so the list must exist before the adapter is set. When a cell's
 * select runs, the chosen size is stored in the shared builder model and the category screen opens
 * at the root category URL.
 */
package com.selneza.android.photo.ui.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.model.GiftSize;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.BasePniActivity;
import com.selneza.android.photo.ui.GiftCategoryActivity;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.views.GiftSizeView;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the currently supported card sizes and displays them for the
 * current retailer.
 * 
 */
public class GiftSizeActivity extends BasePniGiftActivity {

	GridView sizeGrid;
	List<GiftSize> giftSizeList;

	private GiftSizeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_size_activity);

		findViews();
		// Must run before the adapter is attached, because getCount and getView read giftSizeList
		// from this activity.
		populateSizes();

		adapter = new GiftSizeAdapter(this);
		sizeGrid.setAdapter(adapter);

		setTitle(R.string.pni_page_title_choose_gift_size);
	}

	@Override
	protected void onAtomInitialized() {
	}

	private void findViews() {
		sizeGrid = (GridView) findViewAndThrowIfNull(R.id.pniGiftSizeGrid);
	}

	public static Intent getStartGiftsFlowIntent(BasePniActivity activity) {
		return new Intent(activity, GiftSizeActivity.class);
	}

	private void populateSizes() {
		giftSizeList = new ArrayList<GiftSize>();

		List<Product> supportedProducts = Pni.get().getSupportedProducts();
		String rootCategoryKey = PniAppState.getInstance().getRootCategoryKey(
				this);
		// With no root category key, the list stays empty and the grid shows no cells.
		if (rootCategoryKey != null) {
			for (Product product : supportedProducts) {
				// The type match ignores case, and products of any other type are skipped.
				if (product.Type.equalsIgnoreCase(ProductTypeEnum.CARD
						.getName())) {
					boolean isPremium = PniApp.getInstance()
							.getRetailerConfig().getPremiumProducts()
							.contains(product);
					GiftSize gs = new GiftSize(product, rootCategoryKey,
							isPremium);
					giftSizeList.add(gs);
				}
			}
		}
	}

	/**
	 * show the card sizes.
	 * 
	 */
	static class GiftSizeAdapter extends BaseAdapter {

		final GiftSizeActivity activity;

		GiftSizeAdapter(GiftSizeActivity giftSizeActivity) {
			this.activity = giftSizeActivity;
		}

		public int getCount() {
			// A null list counts as zero cells.
			return activity.giftSizeList != null ? activity.giftSizeList.size() : 0;
		}

		public GiftSize getItem(int position) {
			return activity.giftSizeList.get(position);
		}

		public long getItemId(int position) {
			return (long) position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GiftSize size = getItem(position);
			GiftSizeView gsv = null;

			if (convertView != null) {
				// The cast assumes every recycled view was made by this adapter.
				gsv = (GiftSizeView) convertView;
			} else {
				// Override the GiftSizeView selection to direct the user to the
				// categories of the selected gift size.
				gsv = new GiftSizeView(activity) {
					public void select(GiftSize giftsize) {
						BuilderModel.getInstance().setSelectedGiftSize(giftsize);
						GiftCategoryActivity.start(activity, PniAppState.getInstance()
								.getRootCategoryUrl(getContext()));
					}
				};
			}

			if (gsv != null) {
				gsv.setGiftSize(size);
				// Both branches set the divider because a recycled view keeps its old visibility;
				// with 3 sizes, only position 2 hides it.
				if (position == activity.giftSizeList.size() - 1) {
					gsv.setDividerVisibility(View.GONE);
				} else {
					gsv.setDividerVisibility(View.VISIBLE);
				}
			}
			return gsv;
		}
	}
}
