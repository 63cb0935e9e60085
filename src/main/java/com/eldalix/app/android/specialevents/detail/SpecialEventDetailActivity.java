/*
 * Hosts the special-event detail screen, with the Roadshow carried in the launching Intent as a
 * JSON string. createRootFragment passes that string unchanged to SpecialEventDetailFragment,
 * which parses it. onCreate sets up the action bar with a title and an up button, then records a
 * page-load analytics event.
 */
package com.eldalix.app.android.specialevents.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.specialevents.model.Roadshow;
import com.google.gson.Gson;

public class SpecialEventDetailActivity extends BaseActivity
{
    private static String EXTRA_ROADSHOW_STRING = "EventActivity:SerializedRoadshow";

    /**
     * Serializes the whole Roadshow with Gson, so every field Gson can write reaches the detail
     * screen, where the fragment reads it back into the same Roadshow class.
     */
    public static Intent getIntent(Context context, Roadshow roadshow) {
        Intent intent = new Intent(context, SpecialEventDetailActivity.class);
        Gson gson = new Gson();
        String serializedRoadshow = gson.toJson(roadshow);
        intent.putExtra(EXTRA_ROADSHOW_STRING, serializedRoadshow);

        return intent;
    }

    @Override
    protected Fragment createRootFragment()
    {
        return SpecialEventDetailFragment.newInstance(getRoadshowString());
    }

    /**
     * Returns null when the activity has no Intent, and that null string is then stored in the
     * fragment's arguments as it is.
     */
    private String getRoadshowString()
    {
        Intent intent = getIntent();
        if(intent != null) {
            return intent.getStringExtra(EXTRA_ROADSHOW_STRING);
        }
        return null;
    }

    @Override
    protected int getFragmentStackContainerID()
    {
        return R.id.container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.SpecialEvents_ActionBarTitle));
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        AnalyticsManager.getInstance().trackPageLoad("warehouse special event");
    }
}
