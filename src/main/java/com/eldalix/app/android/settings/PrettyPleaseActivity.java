/*
 * Shows the notification opt-in prompt full screen, with the action bar hidden. Callers get a
 * launch intent from one of the two static factories, which store the prompt type as an int extra.
 * The fragment reads that extra from this activity's intent, not from fragment arguments.
 */
package com.eldalix.app.android.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;

public class PrettyPleaseActivity extends BaseActivity {

    /**
     * The extra holds the enum's int value, 0 for offers. The fragment maps it back with fromInt.
     */
    public static Intent getOffersNotificationRequestIntent(Context context) {
        final Intent intent = new Intent(context, PrettyPleaseActivity.class);
        intent.putExtra(PrettyPleaseFragment.EXTRA_PRETTY_PLEASE_TYPE, PrettyPleaseFragment.PrettyPleaseType.OFFERS.getValue());
        return intent;
    }

    /**
     * Same as the offers factory but stores HOME_WAREHOUSE's value 1, which selects the warehouse
     * texts and preference.
     */
    public static Intent getHomeWarehouseNotificationRequestIntent(Context context) {
        final Intent intent = new Intent(context, PrettyPleaseActivity.class);
        intent.putExtra(PrettyPleaseFragment.EXTRA_PRETTY_PLEASE_TYPE, PrettyPleaseFragment.PrettyPleaseType.HOME_WAREHOUSE.getValue());
        return intent;
    }

    @Override
    protected Fragment createRootFragment() {
        // No arguments are passed, because the type reaches the fragment only through this
        // activity's launching intent.
        final Fragment fragment = PrettyPleaseFragment.newInstance();

        return fragment;
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }

    @Override
    protected boolean shouldAddToolbarPadding() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBarOnUIThread();
    }
}
