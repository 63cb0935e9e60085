package com.selneza.android.photo.ui.gifts;

import android.content.Intent;
import android.os.Bundle;

import com.selneza.android.photo.atom.enums.BuilderState;

abstract class GiftBuilderActivity$TagExtractor {
	/**
	 * Saved state wins whenever present; the intent, including its builder state, is then ignored.
	 */
	public static GiftBuilderActivity$TagExtractor instance(Intent intent,
			Bundle bundle) {
		if (bundle != null) {
			return new GiftBuilderActivity$BundleExtractor(bundle);
		} else {
			return new GiftBuilderActivity$IntentExtractor(intent);
		}
	}

	public abstract String extractElementId();

	public abstract String extractCanvasId();

	public abstract BuilderState extractBuilderState();

	public abstract Boolean extractIsProjectApproved();
}
