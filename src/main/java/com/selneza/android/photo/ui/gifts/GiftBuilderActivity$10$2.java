package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomError;

class GiftBuilderActivity$10$2 implements Runnable {
    final GiftBuilderActivity$10 outer;
    final AtomError error;

    GiftBuilderActivity$10$2(GiftBuilderActivity$10 giftBuilderActivity$10, AtomError atomError) {
        this.outer = giftBuilderActivity$10;
        this.error = atomError;
    }

    @Override
    public void run() {
        if (this.outer.activity.gotoCartPending) {
            this.outer.activity.gotoCartPending = false;
        }
        if (this.outer.showProgress) {
            this.outer.activity.hideProgressDialog();
        }
        if (this.outer.callback != null) {
            this.outer.callback.failure(this.error);
        }
    }
}
