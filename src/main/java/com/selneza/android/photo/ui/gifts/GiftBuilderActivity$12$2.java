package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.R$string;

class GiftBuilderActivity$12$2 implements Runnable {
    final GiftBuilderActivity$12 outer;

    GiftBuilderActivity$12$2(GiftBuilderActivity$12 giftBuilderActivity$12) {
        this.outer = giftBuilderActivity$12;
    }

    @Override
    public void run() {
        // Same failure path as the swap search: the alert comes first, then onProjectLoaded is
        // still called.
        this.outer.activity.showUserAlert(R$string.pni_atom_error_swap_project_fail);
        this.outer.activity.onProjectLoaded();
    }
}
