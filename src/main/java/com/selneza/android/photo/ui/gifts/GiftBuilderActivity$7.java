package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;

class GiftBuilderActivity$7 extends AtomCommandCallback {
	final GiftBuilderActivity activity;

	GiftBuilderActivity$7(GiftBuilderActivity giftBuilderActivity) {
		super();
		this.activity = giftBuilderActivity;
	}

	/**
	 * Both outcomes are posted to the UI thread, and the success result is passed through
	 * unchecked.
	 */
	public void success(AtomCommand atomcommand, Object obj) {
		activity.runOnUiThread(new GiftBuilderActivity$7$1(this, obj));
	}

	public void failure(AtomError atomerror) {
		activity.runOnUiThread(new GiftBuilderActivity$7$2(this, atomerror));
	}
}
