/*
 * Hosts RelocationFragment as the root screen of a BaseActivity, placed in the container view, and
 * hides the action bar once the base onCreate has run. Callers build the start intent with
 * getLaunchIntent.
 */
package com.eldalix.app.android.findastore.relocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;

public class RelocationActivity extends BaseActivity {

    public static String RELO_RESULT_EXTRA = "ReloResultExtra";
    public static int RELO_RESULT_REQUEST_CODE = 0;

    @Override
    protected Fragment createRootFragment() {
        return RelocationFragment.newInstance();
    }

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, RelocationActivity.class);
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the activity has no action bar, so hiding is
        // guarded to avoid a crash.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

}
