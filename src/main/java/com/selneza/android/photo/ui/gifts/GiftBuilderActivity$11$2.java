package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.R$string;

class GiftBuilderActivity$11$2 implements Runnable {
    final GiftBuilderActivity$11 outer;

    GiftBuilderActivity$11$2(GiftBuilderActivity$11 giftBuilderActivity$11) {
        this.outer = giftBuilderActivity$11;
    }

    @Override
    public void run() {
        // The user is alerted first, and onProjectLoaded is still called although the swap failed.
        this.outer.activity.showUserAlert(R$string.pni_atom_error_swap_project_fail);
        this.outer.activity.onProjectLoaded();
    }
}
