package com.selneza.android.photo.ui.gifts;

class GiftBuilderActivity$HideProgressTimerTask$1 implements Runnable {
	final GiftBuilderActivity$HideProgressTimerTask task;

	GiftBuilderActivity$HideProgressTimerTask$1(GiftBuilderActivity$HideProgressTimerTask timerTask) {
		super();
		task = timerTask;
	}

	/**
	 * The timer reference is cleared first so the activity sees that no timer is pending.
	 */
	public void run() {
		task.activity.progressTimer = null;
		task.activity.hideProgressDialog();
		task.activity.showImageResWarningCrouton();
	}
}
