package com.selneza.android.photo.ui.gifts;

import android.view.View;

import com.selneza.android.atom.AtomBuilderEngine;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R$string;

import java.util.List;

/**
 * Handle the "Next" button click. if we have unseen canvases,
 * warn the user. if there are validation warnings, warn the user.
 * else, goto approve.
 * 
 */
class GiftBuilderActivity$4 implements View.OnClickListener {
	final GiftBuilderActivity activity;

	GiftBuilderActivity$4(GiftBuilderActivity giftBuilderActivity) {
		this.activity = giftBuilderActivity;
	}

	public void onClick(View view) {
		// Unseen canvases block progress outright: validation never runs, and the crouton stays up
		// because this returns before hideCrouton.
		if (activity.canvasNavigator.hasUnseenCanvas()) {
			activity.showUserAlert(R$string.pni_next_button_disabled_warning);
			return;
		}
		List list = AtomProjectEngine.validateElements();
		// An empty validation list goes straight to approve; any entry opens the review dialog and
		// switches builder warnings on.
		if (list.isEmpty()) {
			activity.gotoApprove();
		} else {
			activity.showProjectReviewDialog();
			AtomBuilderEngine.setShowWarnings(true);
		}
		activity.hideCrouton();
	}
}
