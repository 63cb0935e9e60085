package com.selneza.android.photo.ui.gifts;

import com.selneza.android.atom.AtomBuilderEngine;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;

class GiftBuilderActivity$6$1 implements Runnable {
	final GiftBuilderActivity$6 callback;

	GiftBuilderActivity$6$1(GiftBuilderActivity$6 giftBuilderActivity$6) {
		this.callback = giftBuilderActivity$6;
	}

	/**
	 * Clears the selected element and photo before the scene is rebuilt.
	 */
	public void run() {
		BuilderModel.getInstance().setSelectedElementId(null);
		BuilderModel.getInstance().setSelectedPhotoUrl(null);
		AtomBuilderEngine.createScene();
	}
}
