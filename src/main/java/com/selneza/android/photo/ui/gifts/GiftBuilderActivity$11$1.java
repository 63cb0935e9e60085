package com.selneza.android.photo.ui.gifts;

import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.photo.R$string;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;

import java.util.ArrayList;

class GiftBuilderActivity$11$1 implements Runnable {
    final GiftBuilderActivity$11 outer;
    final Object result;

    GiftBuilderActivity$11$1(GiftBuilderActivity$11 giftBuilderActivity$11, Object obj) {
        this.outer = giftBuilderActivity$11;
        this.result = obj;
    }

    @Override
    public void run() {
        // The result is taken to be an ArrayList of AtomApiSearchProduct, and only the first entry
        // is used. An empty list shows the no-matching-products alert and changes no project.
        ArrayList arrayList = (ArrayList) this.result;
        if (arrayList.size() > 0) {
            AtomApiSearchProduct atomApiSearchProduct = (AtomApiSearchProduct) arrayList.get(0);
            BuilderModel.getInstance().setSelectedProduct(atomApiSearchProduct);
            this.outer.activity.setSelectedElementId(null);
            this.outer.activity.swapProject(atomApiSearchProduct.Key);
            return;
        }
        this.outer.activity.showUserAlert(this.outer.activity.getString(R$string.pni_error_no_matching_products));
    }
}
