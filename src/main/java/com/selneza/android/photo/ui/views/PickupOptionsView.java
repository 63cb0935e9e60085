package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.selneza.android.photo.R;

/**
 * Chooser between picking the order up in store and shipping it home. The checked radio button's
 * id (pickup_in_store or ship_to_home) is the pickup option; in-store pickup is checked at first.
 */
public class PickupOptionsView extends RadioGroup {

    public PickupOptionsView(Context context) {
        super(context);
        init();
    }

    public PickupOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pni_pickup_options_view, this);
        check(R.id.pickup_in_store);
    }

    public int getPickupOption() {
        return getCheckedRadioButtonId();
    }

    public void pickupInStore() {
        check(R.id.pickup_in_store);
    }

    public void deliverToHome() {
        check(R.id.ship_to_home);
    }
}
