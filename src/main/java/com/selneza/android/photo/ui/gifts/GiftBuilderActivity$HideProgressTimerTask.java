package com.selneza.android.photo.ui.gifts;

import java.util.TimerTask;

class GiftBuilderActivity$HideProgressTimerTask extends TimerTask {
	final GiftBuilderActivity activity;

	GiftBuilderActivity$HideProgressTimerTask(GiftBuilderActivity giftBuilderActivity) {
		super();
		activity = giftBuilderActivity;
	}

	/**
	 * TimerTask runs on the Timer's thread, so the UI work is posted to the UI thread.
	 */
	public void run() {
		activity.runOnUiThread(new GiftBuilderActivity$HideProgressTimerTask$1(this));
	}
}
