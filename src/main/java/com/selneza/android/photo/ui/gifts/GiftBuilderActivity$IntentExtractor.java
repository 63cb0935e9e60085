package com.selneza.android.photo.ui.gifts;

import android.content.Intent;

import com.selneza.android.photo.atom.enums.BuilderState;

class GiftBuilderActivity$IntentExtractor extends GiftBuilderActivity$TagExtractor {
	private final Intent intent;

	public GiftBuilderActivity$IntentExtractor(
			Intent intent) {
		super();
		this.intent = intent;
	}

	/**
	 * A fresh launch carries no element, canvas or approval state; only the builder state comes
	 * from the intent.
	 */
	public String extractElementId() {
		return null;
	}

	public String extractCanvasId() {
		return null;
	}

	public BuilderState extractBuilderState() {
		return (BuilderState) intent.getSerializableExtra(GiftBuilderActivity.STATE_KEY);
	}

	/**
	 * Returns null rather than false, so callers must handle null.
	 */
	public Boolean extractIsProjectApproved() {
		return null;
	}
}
