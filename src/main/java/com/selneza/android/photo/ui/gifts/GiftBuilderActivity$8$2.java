package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomError;

class GiftBuilderActivity$8$2 implements Runnable {
	final GiftBuilderActivity$8 callback;
	final AtomError error;

	GiftBuilderActivity$8$2(GiftBuilderActivity$8 giftBuilderActivity$8,
			AtomError e) {
		this.callback = giftBuilderActivity$8;
		this.error = e;
	}

	/**
	 * A failure only reports the error; it does not mark the project loaded.
	 */
	public void run() {
		callback.activity.onProjectCreateFail(error);
	}
}
