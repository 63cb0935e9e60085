package com.eldalix.app.android.findastore.map.filter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;

/**
 * Hosts MapFilterFragment, where the user picks the services that the map's pins must offer.
 */
public class MapFilterActivity extends BaseActivity {

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, MapFilterActivity.class);
    }

    @Override
    protected Fragment createRootFragment() {
        return MapFilterFragment.newInstance();
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }
}
