/*
 * Inflates the cover header layout for the offers list and looks up its images, title,
 * days-remaining text, lower-panel texts, info button and browse-by-book controls, which
 * WarehouseOffersFragment then fills in. The lookups are field initializers, so they run right
 * after the super call has received the inflated view and before the constructor body stores the
 * fragment.
 */
package com.eldalix.app.android.offers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.raizlabs.universaladapter.ViewHolder;

class WarehouseOffersCoverImageHolder extends ViewHolder {

	public WarehouseOffersCoverImageHolder(WarehouseOffersFragment fragment, ViewGroup parent) {
		// Inflated with attachToRoot false, so the parent only supplies layout parameters and the
		// row is not added to it here.
		super(LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.view_warehouse_offers_cover_image_fragment, parent, false)
		);

		this.fragment = fragment;
	}

	/**
	 * Assigned in the constructor body, which runs after every lookup field below has already been
	 * set from itemView.
	 */
	final WarehouseOffersFragment fragment;

	ImageView backgroundImage = (ImageView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_mainImage);
	ImageView foregroundImage = (ImageView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_foregroundImage);
	TextView coverTitle = (TextView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_title);
	TextView coverDaysRemaining = (TextView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_daysRemaining);
	TextView coverDetailHeader = (TextView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_savingsInsideText);
	TextView coverDetailBody = (TextView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_offersValidText);
	View offerInfoButton = itemView.findViewById(R.id.view_warehouse_offers_cover_image_infoButton);
	View browseByBookContainer = itemView.findViewById(R.id.view_warehouse_offers_cover_image_browseByBookContainer);
	View browseByBookButton = itemView.findViewById(R.id.view_warehouse_offers_cover_image_browseByBookButton);
	TextView browseByBookBadge = (TextView) itemView.findViewById(R.id.view_warehouse_offers_cover_image_browseByBookBadge);
}
