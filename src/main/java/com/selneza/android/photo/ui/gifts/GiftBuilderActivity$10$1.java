package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomCommand;

/**
 * Runs on the UI thread after a successful command. A pending cart trip fetches product details
 * first. The progress dialog is hidden next, and the caller's callback runs last.
 */
class GiftBuilderActivity$10$1 implements Runnable {
    final GiftBuilderActivity$10 outer;
    final AtomCommand command;
    final Object result;

    GiftBuilderActivity$10$1(GiftBuilderActivity$10 giftBuilderActivity$10, AtomCommand atomCommand, Object obj) {
        this.outer = giftBuilderActivity$10;
        this.command = atomCommand;
        this.result = obj;
    }

    @Override
    public void run() {
        if (this.outer.activity.gotoCartPending) {
            this.outer.activity.getProductDetails();
        }
        if (this.outer.showProgress) {
            this.outer.activity.hideProgressDialog();
        }
        if (this.outer.callback != null) {
            this.outer.callback.success(this.command, this.result);
        }
    }
}
