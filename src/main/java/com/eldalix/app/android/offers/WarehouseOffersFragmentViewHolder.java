/*
 * Gives the fragment its layout id and, in createHolder, looks up the view flipper, offers list,
 * department button, unset-warehouse buttons and helper toast from the inflated root. The cover
 * header is created only when the fragment's shopping-list item id is -1, so warehouseCoverImage
 * stays null otherwise, and the fragment code that fills the cover relies on that mode.
 */
package com.eldalix.app.android.offers;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.ca.R;

class WarehouseOffersFragmentViewHolder implements CostcoViewHolder {

	/**
	 * Used in createHolder to read the item id and to give the cover header its fragment.
	 */
	final WarehouseOffersFragment fragment;

	FrameLayout offersViewFlipper;
	WarehouseOffersListView warehouseOffersList;
	FloatingActionButton departmentsButton;
	WarehouseOffersCoverImageHolder warehouseCoverImage;
	View setWarehouseButton;
	View noThanksButton;
	View departmentsButtonToast;

	WarehouseOffersFragmentViewHolder(WarehouseOffersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_warehouse_offers;
	}

	@Override
	public void createHolder(View itemView) {
		offersViewFlipper = (FrameLayout) itemView.findViewById(R.id.fragment_warehouse_offers_viewFlipper);
		warehouseOffersList = (WarehouseOffersListView) itemView.findViewById(R.id.fragment_warehouse_offers_list);
		departmentsButton = (FloatingActionButton) itemView.findViewById(R.id.fragment_warehouse_offers_fab);

		// The fragment's arguments must already be set when createHolder runs, since this reads
		// them.
		if (fragment.getShoppingListItemId() == -1) {
			// The list view serves only as the inflation parent for layout parameters; the header
			// is not attached here.
			warehouseCoverImage = new WarehouseOffersCoverImageHolder(fragment, warehouseOffersList);
		}

		//unset warehouse view
		setWarehouseButton = itemView.findViewById(R.id.view_warehouseUnset_findWarehouseButton);
		noThanksButton = itemView.findViewById(R.id.view_warehouseUnset_goBackButton);

		//toast view
		departmentsButtonToast = itemView.findViewById(R.id.fragment_warehouse_offers_toast);
	}
}
