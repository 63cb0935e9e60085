package com.selneza.android.photo.ui.gifts;

import android.content.Context;

import com.selneza.android.photo.model.GiftSize;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.GiftCategoryActivity;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.views.GiftSizeView;

/**
 * Override the GiftSizeView selection to direct the user to the
 * categories of the selected gift size.
 * 
 */
class GiftSizeActivity$GiftSizeAdapter$1 extends GiftSizeView {
	final GiftSizeActivity$GiftSizeAdapter adapter;

	GiftSizeActivity$GiftSizeAdapter$1(
			GiftSizeActivity$GiftSizeAdapter giftSizeActivity$GiftSizeAdapter,
			Context context) {
		super(context);
		this.adapter = giftSizeActivity$GiftSizeAdapter;
	}

	/**
	 * The size is stored in the model before the category screen starts, so that screen can read
	 * it.
	 */
	public void select(GiftSize giftsize) {
		BuilderModel.getInstance().setSelectedGiftSize(giftsize);
		GiftCategoryActivity.start(adapter.activity, PniAppState.getInstance()
				.getRootCategoryUrl(getContext()));
	}
}
