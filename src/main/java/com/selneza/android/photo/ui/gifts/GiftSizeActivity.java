package com.selneza.android.photo.ui.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.model.GiftSize;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.BasePniActivity;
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

	private GiftSizeActivity$GiftSizeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_size_activity);

		findViews();
		// Sizes must be filled in before the adapter is created, since the adapter reads
		// giftSizeList directly.
		populateSizes();

		adapter = new GiftSizeActivity$GiftSizeAdapter(this);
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
		Intent intent = new Intent(activity, GiftSizeActivity.class);
		return intent;
	}

	private void populateSizes() {
		giftSizeList = new ArrayList<GiftSize>();

		List<Product> supportedProducts = Pni.get().getSupportedProducts();
		String rootCategoryKey = PniAppState.getInstance().getRootCategoryKey(
				this);
		// A null root category key leaves the list empty, so the grid shows nothing.
		if (rootCategoryKey != null) {
			for (Product product : supportedProducts) {
				// Only card products are listed; the type name is compared ignoring case.
				if (product.Type.equalsIgnoreCase(ProductTypeEnum.CARD
						.getName())) {
					// Premium status is decided by membership in the retailer's premium product
					// list.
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
}
