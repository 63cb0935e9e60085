/*
 * Click listener that opens the store picker from the order screen, passing its current pickup
 * location and the pickup request code so the result returns to VerifyOrderActivity.
 */
package com.selneza.android.photo.ui;

import android.view.View;
import com.selneza.android.photo.constants.RequestCodeConstants;

class ClickPickupStore implements View.OnClickListener {

    private VerifyOrderActivity verifyOrderActivity;

    public ClickPickupStore(VerifyOrderActivity verifyOrderActivity) {
        this.verifyOrderActivity = verifyOrderActivity;
    }

    @Override
    public void onClick(View view) {
        ChooseStoreActivity.start(verifyOrderActivity, RequestCodeConstants.PICKUP_LOCATION_REQUEST_CODE, verifyOrderActivity.getRetailerLocation());
    }
};
