package com.selneza.android.photo.ui.gifts;

import java.util.TimerTask;

class GiftBuilderActivity$ResWarnTimerTask extends TimerTask {
	final GiftBuilderActivity activity;

	GiftBuilderActivity$ResWarnTimerTask(GiftBuilderActivity giftBuilderActivity) {
		super();
		activity = giftBuilderActivity;
	}

	/**
	 * TimerTask runs off the UI thread, so the crouton work is posted to the UI thread.
	 */
	public void run() {
		activity.runOnUiThread(new GiftBuilderActivity$ResWarnTimerTask$1(this));
	}
}
