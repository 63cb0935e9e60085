/*
 * Asks for a password reset email. The continue button checks the email field against a regex
 * resource, and only a valid address is passed to the API helper's retrievePassword. The result
 * comes back as a RetrievePasswordEvent to an Otto-subscribed method. On success the request is
 * tracked and confirmed in an alert, and the screen closes three seconds later; on failure the
 * exception message is shown.
 */
package com.selneza.android.photo.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsAccountTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.PniUnderlineEditText;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.events.RetrievePasswordEvent;
import com.squareup.otto.Subscribe;

public class ResetPasswordActivity extends BasePniDialogActivity implements View.OnClickListener {

    private PniUnderlineEditText mEmail;
    PniSkinTextView mContinueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the soft keyboard as the screen appears, ready for the email field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );
        setContentView(R.layout.reset_password_activity);
        inflateViews();
        setListeners();
        setTitle(R.string.pni_page_title_reset_password);
    }

    private void inflateViews() {
        mEmail = (PniUnderlineEditText) findViewById(R.id.pniResetEmail);
        mContinueButton = (PniSkinTextView) findViewById(R.id.pniResetPasswordContinueButton);
    }

    private boolean validate() {
        // The regex pattern and the error text both come from string resources.
        return mEmail.validate(getResources().getString(R.string.pni_emailaddress_regex), getResources().getString(R.string.pni_invalid_email));
    }

    private void setListeners() {
        mContinueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // noinspection ConstantConditions
        if (validate()) {
            Pni.get().retrievePassword(mEmail.getText().toString());
        }
    }

    @Subscribe
    public void onRetrievePassword(final RetrievePasswordEvent event) {
        // Hidden for both success and failure.
        hideProgressDialog();

        // Otto delivers events on the thread that posted them, so the alerts and delayed finish
        // are moved to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (event.getException() == null) {
                    AnalyticsAccountTracker analytics = PniAnalytics.accountTracker();
                    // When no account tracker is available, tracking is skipped and the
                    // confirmation still shows.
                    if (analytics != null) {
                        analytics.trackForgotPassword();
                    }
                    showUserAlert(getResources().getString(R.string.pni_password_reset_email_send_confirm), CroutonStyleUtil.PniInfo);
                    // The 3000 ms delay leaves the confirmation on screen before the activity
                    // finishes.
                    mContinueButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 3000);
                } else {
                    showUserAlert(event.getException().getMessage(), CroutonStyleUtil.PniInfo);
                }
            }
        });
    }
}
