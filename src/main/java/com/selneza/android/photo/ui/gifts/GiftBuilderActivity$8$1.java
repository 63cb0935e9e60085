package com.selneza.android.photo.ui.gifts;

class GiftBuilderActivity$8$1 implements Runnable {
	final GiftBuilderActivity$8 callback;
	final Object result;

	GiftBuilderActivity$8$1(GiftBuilderActivity$8 giftBuilderActivity$8,
			Object obj) {
		this.callback = giftBuilderActivity$8;
		this.result = obj;
	}

	/**
	 * The result must be a String; anything else throws ClassCastException here.
	 */
	public void run() {
		callback.activity.onProjectCreateSuccess((String) result);
	}
}
