/*
 * Forwards a pickup radio-group change to its VerifyOrderActivity, storing the checked id as the
 * pickup option and then calling setBillingInfo(false).
 */
package com.selneza.android.photo.ui;

import android.widget.RadioGroup;

class PickupCheckChanged implements RadioGroup.OnCheckedChangeListener {
    private VerifyOrderActivity verifyOrderActivity;

    public PickupCheckChanged(VerifyOrderActivity activity) {
        this.verifyOrderActivity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        verifyOrderActivity.setPickupOption(checkedId);
        verifyOrderActivity.setBillingInfo(false);

    }

}
