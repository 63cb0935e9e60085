package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.R$string;
import com.selneza.android.photo.atom.commands.AtomError;

class GiftBuilderActivity$2$2 implements Runnable {
    final GiftBuilderActivity$2 outer;
    final AtomError error;

    GiftBuilderActivity$2$2(GiftBuilderActivity$2 giftBuilderActivity$2, AtomError atomError) {
        this.outer = giftBuilderActivity$2;
        this.error = atomError;
    }

    @Override
    public void run() {
        // A null error still fails the screen, using the generic load-preview message. Otherwise
        // the error's own text is shown.
        if (this.error != null) {
            this.outer.activity.onFail(this.error.toString());
        } else {
            this.outer.activity.onFail(this.outer.activity.getString(R$string.pni_error_load_preview));
        }
    }
}
