package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;

class GiftBuilderActivity$8 extends AtomCommandCallback {
	final GiftBuilderActivity activity;

	GiftBuilderActivity$8(GiftBuilderActivity giftBuilderActivity) {
		super();
		this.activity = giftBuilderActivity;
	}

	/**
	 * Posts both outcomes to the UI thread; failure does not call onProjectLoaded.
	 */
	public void success(AtomCommand command, Object result) {
		activity.runOnUiThread(new GiftBuilderActivity$8$1(this, result));
	}

	public void failure(AtomError error) {
		activity
				.runOnUiThread(new GiftBuilderActivity$8$2(this, error));
	}
}
