/*
 * Runs the settings screen, showing either a logged-in section (email, keep-signed-in, edit
 * account) or a logged-out section (login, signup) according to the current session. onCreate
 * binds the views, restores any pending logout dialog id, turns the inherited nextButton into a
 * logout button and wires the click handlers. onResume rebuilds the displayed state from app and
 * session data each time the screen returns. Logout takes two steps: the button shows a
 * confirmation dialog and stores its id in logoutDialogId, and onOk logs out only when the
 * confirmed dialog carries that id.
 */
package com.selneza.android.photo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsAccountTracker;
import com.selneza.android.photo.analytics.AnalyticsHelpdeskTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.api.PniProxy;
import com.selneza.android.photo.ui.dialogs.BasePniDialog;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.util.ConnectivityUtil;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.KeepSignedInUtil;
import com.selneza.api.helpers.Pni;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class SettingsActivity extends BasePniDialogActivity {
    private static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Bundle key for logoutDialogId, prefixed with the class's simple name.
     */
    private static final String LOGOUT_DIALOG_KEY = TAG + "LOGOUT_DIALOG_KEY";
    /**
     * Stays null until a logout dialog is shown or a saved value is restored; onOk compares
     * confirmed dialogs against it.
     */
    private String logoutDialogId;
    private PniSkinTextView mLoginButton;
    private PniSkinTextView mSignupButton;
    private PniSkinTextView mContactSupportButton;
    private PniSkinTextView mEmailTv;
    private PniSkinTextView mAboutTv;
    private CheckBox mKeepSignedInCb;
    private PniSkinTextView mKeepSignedinTV;
    private LinearLayout mNotLoggedInLayout;
    private RelativeLayout mLoggedInLayout;
    private RelativeLayout mEditAccountLayout;
    private PniSkinTextView mEditAccountButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        mLoggedInLayout = (RelativeLayout) findViewById(R.id.pniSettingsLoggedInLayout);
        mEditAccountLayout = (RelativeLayout) findViewById(R.id.pniEditAccountLayout);
        mNotLoggedInLayout = (LinearLayout) findViewById(R.id.pniSettingsNotLoggedInLayout);
        mLoginButton = (PniSkinTextView) findViewById(R.id.pniSettingsLoginButton);
        mSignupButton = (PniSkinTextView) findViewById(R.id.pniSettingsSignupButton);
        mContactSupportButton = (PniSkinTextView) findViewById(R.id.pniContactSupportButton);
        mEditAccountButton = (PniSkinTextView) findViewById(R.id.pniEditAccountButton);
        mEmailTv = (PniSkinTextView) findViewById(R.id.pniSettingsEmailTv);
        mAboutTv = (PniSkinTextView) findViewById(R.id.pniAboutHeaderTextView);
        // The checkbox is fetched with the throwing lookup because later code uses it unguarded;
        // the other views may be null, and the contact support button is null-checked later.
        mKeepSignedInCb = (CheckBox) findViewAndThrowIfNull(R.id.pniKeepMeSignedInCb);
        mKeepSignedinTV = (PniSkinTextView) findViewById(R.id.pniKeepMeSignedInTv);
        // Runs before the listeners are wired so that a confirmation arriving after recreation
        // still matches the restored id.
        restoreState(savedInstanceState);
        setLogoutButton();
        setEventListeners();
        setTitle(R.string.pni_page_title_settings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume so the screen reflects logins or signups finished in the
        // activities started from here.
        initUI();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        setElVisibility();
    }

    private void setLogoutButton() {
        if (nextButton != null) {
            nextButton.setText(getActionbarText(R.string.pni_logout));
            // The label is always set, but the button is shown only when someone is logged in.
            enableLogout(Pni.get().isLoggedIn());
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(LOGOUT_DIALOG_KEY, logoutDialogId);
    }

    @Override
    public void onOk(final View view, final String dialogId) {
        super.onOk(view, dialogId);
        // Confirmations from any other dialog skip logout.
        if (dialogId.equals(logoutDialogId)) {
            logout();
        }
    }

    final void showLogoutDialog() {
        final BasePniDialog.Builder builder = new BasePniDialog.Builder(getString(R.string.pni_logout_dialog_body))
                .setTitle(R.string.pni_logout_dialog_title)
                .setCancelButtonText(R.string.pni_cancel)
                .setOkButtonText(R.string.pni_proceed);
        showPniDialog(builder);
        // The id is read from the builder after the dialog is shown and kept so onOk can recognise
        // this dialog.
        logoutDialogId = builder.getDialogId();
    }

    private void logout() {
        // Saved credentials are cleared first, then the session is ended, then the views switch to
        // the logged-out section; the event is tracked only if an account tracker exists.
        clearCredentials();
        PniProxy.logout();
        setElVisibility();
        final AnalyticsAccountTracker accountTracker = PniAnalytics.accountTracker();
        if (accountTracker != null) {
            accountTracker.trackUserLoggedOut();
        }
    }

    private void restoreState(final Bundle savedInstanceState) {
        // Leaves logoutDialogId untouched when the key is absent.
        if (savedInstanceState != null && savedInstanceState.containsKey(LOGOUT_DIALOG_KEY)) {
            logoutDialogId = savedInstanceState.getString(LOGOUT_DIALOG_KEY);
        }
    }

    private void initUI() {
        // While the app is uninitialised only the loading dialog shows, and the screen is
        // populated on a later resume.
        if (!Pni.get().isAppInitialized()) {
            showLoadingDialog();
        } else {
            hideProgressDialog();
            // setChecked fires the listener wired in onCreate when the state changes, so a stored
            // true value re-saves the session credentials here.
            setKeepSignedInState();
            setElVisibility();
            // The URL is lower-cased so any casing matches, and "staging" is checked first, so a
            // URL containing both words gets " (STAGING)".
            final String serviceUrl = getString(R.string.pni_root_service_url).toLowerCase();
            String info = getString(R.string.pni_about);
            if (serviceUrl.contains("staging")) {
                info += " (STAGING)";
            } else if (serviceUrl.contains("sandbox")) {
                info += " (SANDBOX)";
            }
            mAboutTv.setText(info);
        }
    }

    private void setKeepSignedInState() {
        final boolean keepSignedInState = KeepSignedInUtil.getKeepSignedIn();
        mKeepSignedInCb.setChecked(keepSignedInState);
    }

    private void setElVisibility() {
        // Starts VISIBLE and each check below can only lower it to GONE: an empty email, the
        // resource flag being off, being logged out or the retailer config disabling it.
        int editAccountLayoutVis = View.VISIBLE;
        if (Pni.get().isLoggedIn()) {
            if (mLoggedInLayout != null && mNotLoggedInLayout != null) {
                mLoggedInLayout.setVisibility(View.VISIBLE);
                mNotLoggedInLayout.setVisibility(View.GONE);
                String email = Pni.get().state.getSession().EMailAddress;
                // An empty email marks a guest, so the guest label replaces it and the
                // keep-signed-in controls are hidden.
                if (TextUtils.isEmpty(email)) {
                    email = getResources().getString(R.string.pni_guest);
                    mKeepSignedInCb.setVisibility(View.GONE);
                    mKeepSignedinTV.setVisibility(View.GONE);
                    editAccountLayoutVis = View.GONE;
                } else {
                    mKeepSignedInCb.setVisibility(View.VISIBLE);
                    mKeepSignedinTV.setVisibility(View.VISIBLE);
                    mEditAccountButton.setVisibility(View.VISIBLE);
                }
                mEmailTv.setText(email);
            }
            // The resource flag can hide account editing even for users who have an email.
            if (!getResources().getBoolean(R.bool.pni_enable_edit_account)) {
                editAccountLayoutVis = View.GONE;
            }
            enableLogout(true);
        } else {
            mLoggedInLayout.setVisibility(View.GONE);
            mNotLoggedInLayout.setVisibility(View.VISIBLE);
            enableLogout(false);
            editAccountLayoutVis = View.GONE;
        }
        // The retailer setting applies in both branches and overrides every earlier choice.
        if (!PniApp.getInstance().getRetailerConfig().editAccountEnabled()) {
            editAccountLayoutVis = View.GONE;
        }
        mEditAccountLayout.setVisibility(editAccountLayoutVis);
    }

    private void enableLogout(final boolean enable) {
        if (nextButton != null) {
            // Hidden and disabled together, so a logged-out user can neither see nor trigger
            // logout.
            nextButton.setVisibility(enable ? View.VISIBLE : View.GONE);
            nextButton.setEnabled(enable);
        }
    }

    private void setEventListeners() {
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.startAuthentication(SettingsActivity.this, 5000);
            }
        });
        mSignupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(SettingsActivity.this, SignupActivity.class);
                startActivity(intent);
            }
        });
        mEditAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(SettingsActivity.this, EditAccountActivity.class);
                startActivity(intent);
            }
        });
        // The support button is optional in the layout, so its handler is wired only when the view
        // exists.
        if (mContactSupportButton != null) {
            mContactSupportButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final AnalyticsHelpdeskTracker helpdeskTracker = PniAnalytics.helpdeskTracker();
                    if (helpdeskTracker != null) {
                        helpdeskTracker.trackCustomerSupport();
                    }
                    // Offline users get an info crouton instead of the support screen.
                    if (ConnectivityUtil.isNetworkAvailable(getApplicationContext())) {
                        Config config = PniApp.getInstance().makeUserVoiceConfig();
                        // Only logged-in non-guest users are identified; the name joins FirstName
                        // and LastName with no separator, so "Ann" and "Lee" become "AnnLee".
                        if (Pni.get().isLoggedIn() && !Pni.get().isGuestUser()) {
                            config.identifyUser(Pni.get().state.getSession().EMailAddress,
                                    Pni.get().state.getSession().FirstName + Pni.get().state.getSession().LastName,
                                    Pni.get().state.getSession().EMailAddress);
                        }
                        // The config is passed to init before launch so the support screen uses it
                        // and any identified user.
                        UserVoice.init(config, SettingsActivity.this);
                        UserVoice.launchUserVoice(SettingsActivity.this);
                    } else {
                        Crouton.makeText(SettingsActivity.this, getResources().getString(R.string.pni_error_contact_support), CroutonStyleUtil.PniInfo).show();
                    }
                }
            });
        }
        mKeepSignedInCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The preference is stored first; credentials are saved only when the box is
                // checked and a session exists, and any other case clears them.
                KeepSignedInUtil.setKeepSignedIn(isChecked);
                if (isChecked && Pni.get().isLoggedIn()) {
                    saveCredentials(Pni.get().state.getSession().EMailAddress, Pni.get().state.getSession().password);
                } else {
                    clearCredentials();
                }
            }
        });
        // nextButton may be absent, and logout is then unreachable from this screen.
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only opens the confirmation; the actual logout waits for onOk.
                    showLogoutDialog();
                }
            });
        }
    }
}
