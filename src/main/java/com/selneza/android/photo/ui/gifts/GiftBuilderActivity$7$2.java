package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomError;

class GiftBuilderActivity$7$2 implements Runnable {
	final GiftBuilderActivity$7 callback;
	final AtomError error;

	GiftBuilderActivity$7$2(GiftBuilderActivity$7 giftBuilderActivity$7,
			AtomError e) {
		this.callback = giftBuilderActivity$7;
		this.error = e;
	}

	/**
	 * Unlike the other creation callback, a failure here also marks the project loaded.
	 */
	public void run() {
		callback.activity.onProjectCreateFail(error);
		callback.activity.onProjectLoaded();
	}
}
