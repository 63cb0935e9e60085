package com.selneza.android.photo.ui.gifts;

import com.selneza.utility.Log;

class GiftBuilderActivity$6$2 implements Runnable {
	final GiftBuilderActivity$6 callback;
	final int errorCode;
	final String error;

	GiftBuilderActivity$6$2(GiftBuilderActivity$6 giftBuilderActivity$6,
			int i, String msg) {
		this.callback = giftBuilderActivity$6;
		this.errorCode = i;
		this.error = msg;
	}

	/**
	 * The log appends the error code and then the message directly, with no separator.
	 */
	public void run() {
		callback.activity.showLoadPhotoError();
		Log.w(GiftBuilderActivity.TAG,
				(new StringBuilder())
						.append("setElementImageUrlWithImageSize failed: ")
						.append(errorCode).append(error).toString());
	}
}
