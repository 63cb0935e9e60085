package com.selneza.android.photo.ui.gifts;

class GiftBuilderActivity$7$1 implements Runnable {
	final GiftBuilderActivity$7 callback;
	final Object result;

	GiftBuilderActivity$7$1(GiftBuilderActivity$7 giftBuilderActivity$7,
			Object obj) {
		this.callback = giftBuilderActivity$7;
		this.result = obj;
	}

	/**
	 * The result must be a String; anything else throws ClassCastException here.
	 */
	public void run() {
		callback.activity.onProjectCreateSuccess((String) result);
	}
}
