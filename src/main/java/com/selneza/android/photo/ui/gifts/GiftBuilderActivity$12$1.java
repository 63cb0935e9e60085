package com.selneza.android.photo.ui.gifts;

import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomApiSearchProductResult;
import com.selneza.android.photo.R$string;
import com.selneza.android.photo.atom.enums.AtomProductAttributeEnum;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;

class GiftBuilderActivity$12$1 implements Runnable {
    final GiftBuilderActivity$12 outer;
    final Object result;

    GiftBuilderActivity$12$1(GiftBuilderActivity$12 giftBuilderActivity$12, Object obj) {
        this.outer = giftBuilderActivity$12;
        this.result = obj;
    }

    @Override
    public void run() {
        // The result must be an AtomApiSearchProductResult, and only its first product is used. An
        // empty list shows the no-matching-products alert.
        AtomApiSearchProductResult atomApiSearchProductResult = (AtomApiSearchProductResult) this.result;
        if (atomApiSearchProductResult.Products.size() > 0) {
            AtomApiSearchProduct atomApiSearchProduct = atomApiSearchProductResult.Products.get(0);
            // The product's card orientation attribute picks the filter. If it maps to no
            // OrientationFilter, the method returns with no alert and no project change.
            OrientationFilter orientation = OrientationFilter.getOrientation(AtomClientUtil.getProductAttributeValue(atomApiSearchProduct, AtomProductAttributeEnum.CARD_ORIENTATION.getName()));
            if (orientation != null) {
                BuilderModel.getInstance().setOrientationFilter(orientation);
                this.outer.activity.setSelectedElementId(null);
                // newProject chooses between creating a fresh project and swapping the current one
                // for the same product key.
                if (this.outer.newProject) {
                    this.outer.activity.createProject(atomApiSearchProduct.Key);
                    return;
                } else {
                    this.outer.activity.swapProject(atomApiSearchProduct.Key);
                    return;
                }
            }
            return;
        }
        this.outer.activity.showUserAlert(this.outer.activity.getString(R$string.pni_error_no_matching_products));
    }
}
