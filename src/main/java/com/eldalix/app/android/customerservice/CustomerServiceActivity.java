/*
 * Hosts the customer-service fragment stack, starting from the main fragment. It implements both
 * fragment listener interfaces. Main-screen button taps push a CompanyReferenceFragment of the
 * matching type, and list taps become a dialer intent, an email chooser or a browser intent. Both
 * the Up button and back pop the fragment stack before leaving the activity.
 */
package com.eldalix.app.android.customerservice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.Toast;

import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.utils.IntentUtils;

/**
 * Activity that houses and manages the fragments for the customer service view
 */
public class CustomerServiceActivity extends BaseActivity implements CompanyReferenceFragment.ContactUsListener, CustomerServiceMainFragment.CustomerServiceMainListener {

    @Override
    protected Fragment createRootFragment() {
        // The root fragment is the three-button main screen from which each list is pushed.
        return CustomerServiceMainFragment.newInstance();
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            // Shows the Up arrow, which onOptionsItemSelected handles as a stack pop.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        AnalyticsManager.getInstance().trackPageLoad("customer service");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            //pop from fragment stack. If the last fragment is popped, finish the activity.
            if (!popFragment()) {
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        //pop from fragment stack. If the last fragment is popped, perform system back.
        if (!popFragment()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onMyWarehouseClicked() {
        // Each button pushes a fresh fragment whose argument selects which list it shows.
        pushFragment(CompanyReferenceFragment.newInstance(CompanyReferenceFragment.ARG_WAREHOUSE_FRAGMENT));
    }

    @Override
    public void onContactUsClicked() {
        pushFragment(CompanyReferenceFragment.newInstance(CompanyReferenceFragment.ARG_CONTACT_FRAGMENT));
    }

    @Override
    public void onWebsiteClicked() {
        pushFragment(CompanyReferenceFragment.newInstance(CompanyReferenceFragment.ARG_COSTCOCOM_FRAGMENT));
    }

    @Override
    public void launchDialer(String number) {

        // If no app can handle the dial intent, the user gets a short toast instead of a crash.
        Intent dialIntent = IntentUtils.getDialIntentForPhoneNumber(this, number);
        try {
            startActivity(dialIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.CustomerService_DialerError), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void startEmailClient(String email) {
        // A chooser lets the user pick a mail app, titled from a string resource.
        startActivity(Intent.createChooser(IntentUtils.getEmailIntentforEmail(this, email), getString(R.string.CustomerService_EmailDialogTitle)));
    }

    @Override
    public void startBrowserWithUrl(String url) {
        // The URL is passed unchanged to MainActivity's browse intent.
        startActivity(MainActivity.getBrowseIntent(this, url));
    }

    @Override
    public void setUpActionBar(String title) {
        // A null or empty title leaves both the current title and the back setting unchanged.
        if (getSupportActionBar() != null && title != null && !title.isEmpty()) {
            getSupportActionBar().setTitle(title);
            setShowBack();
        }
    }
}
