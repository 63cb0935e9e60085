package com.selneza.android.photo.ui.gifts;

import com.selneza.android.atom.AtomApiProduct;
import com.selneza.android.photo.R$string;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.utility.Log;

class GiftBuilderActivity$9 extends AtomCommandCallback {
	final GiftBuilderActivity activity;

	GiftBuilderActivity$9(GiftBuilderActivity giftBuilderActivity) {
		super();
		this.activity = giftBuilderActivity;
	}

	/**
	 * This runs on the callback's own thread, not the UI thread. A deferred cart request is
	 * resumed only once the product details are set.
	 */
	public void success(AtomCommand command, Object result) {
		activity.productDetails = (AtomApiProduct) result;
		if (activity.gotoCartPending) {
			activity.gotoCartPending = false;
			activity.handleGotoCart();
		}
	}

	public void failure(AtomError error) {
		// The pending flag is cleared so a later success won't jump to the cart unrequested.
		if (activity.gotoCartPending) {
			activity.gotoCartPending = false;
		}
		activity.showUserAlert(R$string.pni_err_save_project);
		Log.w(GiftBuilderActivity.TAG, (new StringBuilder()).append("failed to get atom product: ")
				.append(error.getSimpleErrorMessage()).toString());
	}
}
