/*
 * Hosts one department list screen at a time. onCreate reads the root DeptList from the launching
 * intent and shows the first fragment without a back stack entry. Each drill() from a fragment
 * replaces the container with a deeper level and pushes it on the back stack, so back or up
 * returns one level at a time. select() logs the tap and opens the main browse screen for the
 * leaf's url, and each fragment sets the toolbar title through setTitle when it resumes.
 */
package com.eldalix.app.android.deptlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.deptlist.model.DeptList;

import java.io.Serializable;

/**
 * Host activity to display the deptlist.
 */
public class DeptListActivity extends AppCompatActivity implements DeptListFragment.DeptListListener {

    /**
     * Extra key that getIntent writes and onCreate reads; both must use the same constant or the
     * fragment receives no list.
     */
    static final String INTENT_DEPT_LIST = "DeptListActivity:DeptList";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_dept_list_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another here would put a second copy in the container.
        if (savedInstanceState == null) {
            Serializable serializedDeptist = getIntent().getSerializableExtra(INTENT_DEPT_LIST);
            // The root level is not put on the back stack, so back from the root leaves the
            // activity. A missing extra reaches the fragment as null, and the fragment then
            // finishes this activity.
            addFragment((DeptList) serializedDeptist, getString(R.string.NavMenuItem_Depts_Title), false);
        }
    }

    public static Intent getIntent(Context context, DeptList deptList) {
        Intent intent = new Intent(context, DeptListActivity.class);
        intent.putExtra(INTENT_DEPT_LIST, deptList);
        return intent;
    }

    private void addFragment(DeptList deptList, String title, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_dept_list_container, DeptListFragment.newInstance(deptList, title));
        // Only drilled levels are pushed, so each back press pops exactly one level.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow is handled as a back press: it pops one drilled level, or
                // finishes the activity at the root.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void drill(DeptList deptList, String title) {
        addFragment(deptList, title, true);
    }

    @Override
    public void select(String url) {
        AnalyticsManager.getInstance().trackNavClick("department selected");
        startActivity(MainActivity.getBrowseIntent(this, "https:" + url));
    }

    @Override
    public void setTitle(String title) {
        // Listener callback with a String argument that writes straight to the support action bar.
        getSupportActionBar().setTitle(title);
    }
}
