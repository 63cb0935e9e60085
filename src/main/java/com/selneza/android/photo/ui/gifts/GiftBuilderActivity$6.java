package com.selneza.android.photo.ui.gifts;

import com.selneza.android.atom.AtomCallbacks$SetElementImageUrlCallback;

/**
 * handle setting the photo on the project scene.
 * 
 */
class GiftBuilderActivity$6 implements
		AtomCallbacks$SetElementImageUrlCallback {
	final GiftBuilderActivity activity;

	GiftBuilderActivity$6(GiftBuilderActivity giftBuilderActivity) {
		this.activity = giftBuilderActivity;
	}

	/**
	 * Both outcomes hand their work to the UI thread, so dialogs and scene updates never run on
	 * the callback's thread.
	 */
	public void onSuccess() {
		activity.runOnUiThread(new GiftBuilderActivity$6$1(this));
	}

	public void onFailure(int i, String msg) {
		activity.runOnUiThread(new GiftBuilderActivity$6$2(this, i, msg));
	}
}
