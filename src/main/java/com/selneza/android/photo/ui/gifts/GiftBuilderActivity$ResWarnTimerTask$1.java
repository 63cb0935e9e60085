package com.selneza.android.photo.ui.gifts;

class GiftBuilderActivity$ResWarnTimerTask$1 implements Runnable {
	final GiftBuilderActivity$ResWarnTimerTask task;

	GiftBuilderActivity$ResWarnTimerTask$1(GiftBuilderActivity$ResWarnTimerTask timerTask) {
		super();
		task = timerTask;
	}

	/**
	 * Clears the timer reference before showing the crouton, marking no warning timer pending.
	 */
	public void run() {
		task.activity.resWarnTimer = null;
		task.activity.showImageResWarningCrouton();
	}
}
