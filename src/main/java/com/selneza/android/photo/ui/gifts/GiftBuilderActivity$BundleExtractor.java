package com.selneza.android.photo.ui.gifts;

import android.os.Bundle;

import com.selneza.android.photo.atom.enums.BuilderState;

class GiftBuilderActivity$BundleExtractor extends GiftBuilderActivity$TagExtractor {
	private final Bundle savedInstanceState;

	public GiftBuilderActivity$BundleExtractor(
			Bundle bundle) {
		super();
		this.savedInstanceState = bundle;
	}

	/**
	 * Returns null when the key was never saved.
	 */
	public String extractElementId() {
		return savedInstanceState.getString(GiftBuilderActivity.ELEMENT_ID_KEY);
	}

	public String extractCanvasId() {
		return savedInstanceState.getString(GiftBuilderActivity.CANVAS_ID_KEY);
	}

	public BuilderState extractBuilderState() {
		return (BuilderState) savedInstanceState.getSerializable(GiftBuilderActivity.STATE_KEY);
	}

	/**
	 * A missing key reads as false, so this never returns null, unlike the intent extractor.
	 */
	public Boolean extractIsProjectApproved() {
		return Boolean.valueOf(savedInstanceState
				.getBoolean(GiftBuilderActivity.IS_PROJECT_APPROVED_KEY));
	}
}
