/*
 * Collects a new account's name, phone, email, password, optional member number and consent
 * choices, validates them, and sends an account-creation request. The signup button runs validate,
 * which checks every field. When all fields pass but the terms box is unticked, it opens a terms
 * dialog and keeps that dialog's id in tocDialogId, so onOk can tick the box and continue with
 * createUser. createUser hands an AccountData to Pni and shows a loading dialog. The bus handlers
 * then either report a failure, or close the activity with RESULT_OK once account data arrives.
 */
package com.selneza.android.photo.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsAccountTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.config.RetailerConfig;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.ObfuscatedPasswordView;
import com.selneza.android.photo.ui.views.PhoneNumberView;
import com.selneza.android.photo.ui.views.PniUnderlineEditText;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.events.AccountDataLoadedEvent;
import com.selneza.events.LoginResultEvent;
import com.selneza.model.AccountData;
import com.selneza.model.Retailer;
import com.squareup.otto.Subscribe;

public class SignupActivity extends BasePniDialogActivity {
    private static final String TAG = SignupActivity.class.getSimpleName();
    private static final String OBFUSCATION_KEY = TAG + ".OBFUSCATION_KEY";
    private static final String TOC_DIALOG_KEY = TAG + ".TOC_DIALOG_KEY";
    private static final String PHONE_NUMBER_KEY = TAG + ".PHONE_NUMBER_KEY";
    PniUnderlineEditText mEmail;
    ObfuscatedPasswordView mPassword;
    private PniUnderlineEditText mFirstName;
    private PniUnderlineEditText mLastName;
    private PhoneNumberView mPhoneNumber;
    private CheckBox mTermsCb;
    private PniUnderlineEditText mMemberNumber;
    private PniSkinTextView mSignupButton;
    private PniSkinTextView mTermsText;
    private CheckBox mNewsLetterCb;
    private PniSkinTextView mNewsletterText;
    private ViewGroup newsLetterLayout;
    /**
     * Holds the id of the terms dialog opened by validate, or null; onOk and onAuxiliary act only
     * on a dialog whose id equals it.
     */
    private String tocDialogId;

    /**
     * This listener and hideListener swap each other in on every click. This one reveals the
     * password, then installs hideListener as both the click listener and the view's tag, so the
     * tag names the action the next click will take.
     */
    PasswordListener showListener = new PasswordListener() {
        @Override
        public boolean getShowState() {
            return true;
        }

        @Override
        public void onClick(View view) {
            mPassword.setShow(true);
            view.setOnClickListener(hideListener);
            view.setTag(hideListener);
        }
    };

    /**
     * Mirrors showListener: it masks the password and reinstalls showListener as the listener and
     * tag.
     */
    PasswordListener hideListener = new PasswordListener() {
        @Override
        public boolean getShowState() {
            return false;
        }

        @Override
        public void onClick(View view) {
            mPassword.setShow(false);
            view.setOnClickListener(showListener);
            view.setTag(showListener);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pni_signup_activity);
        mFirstName = (PniUnderlineEditText) findViewById(R.id.pni_first_name);
        mLastName = (PniUnderlineEditText) findViewById(R.id.pni_last_name);
        mPhoneNumber = (PhoneNumberView) findViewById(R.id.phone_number);
        mEmail = (PniUnderlineEditText) findViewById(R.id.email);
        mPassword = (ObfuscatedPasswordView) findViewById(R.id.password);
        mMemberNumber = (PniUnderlineEditText) findViewById(R.id.member_number);
        mTermsCb = (CheckBox) findViewById(R.id.pniTermsCheckbox);
        mNewsLetterCb = (CheckBox) findViewById(R.id.pniNewslettersCb);
        mSignupButton = (PniSkinTextView) findViewById(R.id.pniSignupButton);
        mTermsText = (PniSkinTextView) findViewById(R.id.pniTermsText);
        mNewsletterText = (PniSkinTextView) findViewById(R.id.pniNewsletterText);
        newsLetterLayout = (LinearLayout) findViewById(R.id.pniNewslettersLayout);
        // The whole newsletter row is either shown or removed from layout, depending on the
        // retailer config flag.
        newsLetterLayout.setVisibility(getRetailerConfig().showNewsletterOptIn() ? View.VISIBLE : View.GONE);
        // All views must be looked up before this point, because restoreInstanceState writes into
        // mPhoneNumber and mPassword, and initUI writes into the text, checkbox and member number
        // views.
        setListeners();
        restoreInstanceState(savedInstanceState);
        initUI();
        setTitle(R.string.pni_page_title_signup);
    }

    @Override
    protected void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        // tocDialogId is saved so that an OK pressed after the activity is recreated still matches
        // the dialog. The phone number is saved raw and restored through setPhonenumber.
        outBundle.putBoolean(OBFUSCATION_KEY, mPassword.getShow());
        outBundle.putString(TOC_DIALOG_KEY, tocDialogId);
        outBundle.putString(PHONE_NUMBER_KEY, mPhoneNumber.getRawPhoneNumber());
    }

    private void restoreInstanceState(Bundle savedInstanceState) {
        // The bundle is null on a first launch, so nothing is restored and the fields keep their
        // layout defaults.
        if (savedInstanceState != null) {
            tocDialogId = savedInstanceState.getString(TOC_DIALOG_KEY);
            mPhoneNumber.setPhonenumber(savedInstanceState.getString(PHONE_NUMBER_KEY));
            mPassword.setShow(savedInstanceState.getBoolean(OBFUSCATION_KEY));
        }
    }

    private void setListeners() {
        mSignupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A false result either leaves field errors on screen or means the terms dialog
                // was just opened; in that case signup resumes from onOk.
                if (validate()) {
                    createUser();
                }
                //hide the virtual keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    final void createUser() {

        // Field values are read exactly as typed, with no trimming. The two checkbox states record
        // the newsletter choice and terms acceptance.
        final AccountData signupData = new AccountData(
                Pni.get().getDefaultRetailer(),
                mFirstName.getText().toString(),
                mLastName.getText().toString(),
                mEmail.getText().toString(),
                mPhoneNumber.getText().toString(),
                mPassword.getText().toString(),
                mNewsLetterCb.isChecked(),
                mTermsCb.isChecked());

        String membershipNumber = mMemberNumber.getText().toString();
        // Only member numbers of two or more characters are attached. An empty entry, or a single
        // character such as "7", leaves the membership number unset.
        if (membershipNumber != null && membershipNumber.length() > 1) {
            signupData.setMembershipNumber(membershipNumber);
        }

        Pni.get().createUser(signupData);
        // On success, the loading dialog stays up until accountDataLoaded finishes the activity.
        // Only a failure in onSignedIn hides it.
        showLoadingDialog();
    }

    /**
     * Sets up the member number field from the retailer's membership program. With no program, the
     * field is hidden and optional. A required program makes it visible with the club card hint.
     * Otherwise it is only marked optional, and its layout visibility is left as is.
     */
    private void setOptionalFields(Retailer.Accounts.MembershipProgram membership, PniUnderlineEditText editText) {
        if (membership != null) {
            if (membership.membershipRequired) {
                editText.setVisibility(View.VISIBLE);
                editText.setHint(R.string.pni_clubcard_number);
            } else {
                editText.setOptional(true);
            }
        } else {
            editText.setVisibility(View.GONE);
            editText.setOptional(true);
        }
    }


    /**
     *
     * @return true if data passed validation
     * if there has not been a TOC accepted, show the TOC dialog
     */
    final boolean validate() {
        boolean firstNameValid;
        boolean lastName;
        boolean phone;
        boolean password;
        boolean email;
        boolean memberNumber;

        // A default retailer's password regex overrides the bundled one. The resource value is used
        // when there is no default retailer or its policy has no regex.
        Retailer retailer = Pni.get().getDefaultRetailer();
        String regex = getResources().getString(R.string.pni_password_regex);
        // Example: a retailer whose policy returns a null regex keeps the bundled
        // pni_password_regex.
        if (retailer != null && retailer.getAccounts().getPasswordPolicy().getRegex() != null) {
            regex = retailer.getAccounts().getPasswordPolicy().getRegex();
        }

        // Each field's validate call sits on the left of its &&, so every check runs even after an
        // earlier failure, and each invalid field shows its own message. The running result flows
        // from first name through to memberNumber, which is true only when all six checks pass.
        firstNameValid = mFirstName.validate(getResources()
                        .getString(R.string.pni_name_regex_2),
                getResources().getString(R.string.pni_invalid_first_name));
        lastName = mLastName.validate(getResources()
                        .getString(R.string.pni_name_regex_2),
                getResources().getString(R.string.pni_invalid_last_name)) && firstNameValid;

        phone = mPhoneNumber.validate(getResources()
                        .getString(R.string.pni_phonenumber_regex),
                getResources().getString(R.string.pni_invalid_phone_number)) && lastName;

        password = isValidPassword(regex) && phone;

        email = mEmail.validate(getResources()
                        .getString(R.string.pni_emailaddress_regex),
                getResources().getString(R.string.pni_invalid_email)) && password;

        memberNumber = mMemberNumber.validate(getString(R.string.pni_member_number_regex),
                getString(R.string.pni_invalid_clubcard_number)) && email;

        //if all validation succeeds and the toc is not checked, show the TOC dialog
        if (memberNumber && !mTermsCb.isChecked()) {
            tocDialogId = showTOCDialog();
            return false;
        }
        return memberNumber;
    }

    @Override
    public void onOk(View clickedButton, String dialogId) {
        super.onOk(clickedButton, dialogId);
        //this is the ok button in the toc dialog, continue with signup
        if (tocDialogId != null && tocDialogId.equals(dialogId)) {
            mTermsCb.setChecked(true);
            createUser();
            tocDialogId = null;
        }
    }

    @Override
    public void onAuxiliary(View clickedButton, String dialogId) {
        super.onAuxiliary(clickedButton, dialogId);
        // The terms dialog's auxiliary button opens the terms page in a web view. tocDialogId is
        // left set here, so a later OK on the same dialog still continues signup.
        if (tocDialogId != null && tocDialogId.equals(dialogId)) {
            startActivity(PniWebViewActivity.getIntent(this, getTermsUrl()));
        }
    }

    private boolean isValidPassword(String regex) {
        return mPassword.validate(regex, getResources().getString(R.string.pni_invalid_password));
    }

    private void initUI() {
        // The newsletter label is filled in with the default retailer's name. The terms sentence
        // embeds an underlined anchor to getTermsUrl beside the app's full name, and the result is
        // parsed as HTML.
        mNewsletterText.setText(String.format(getString(R.string.pni_receive_newsletters), Pni.get().getDefaultRetailer().getName()));
        String terms = "<a href=\""+getTermsUrl()+"\"><u>" + getString(R.string.pni_terms_and_conditions) + "</u></a>";
        mTermsText.setText(Html.fromHtml(String.format(getString(R.string.pni_terms_and_conditions_1), getString(R.string.pni_app_fullname), terms)));
        mTermsText.setLinkTextColor(getResources().getColor(R.color.link_color1));
        // LinkMovementMethod makes the anchor respond to taps; without it, the link would be drawn
        // but inert.
        mTermsText.setMovementMethod(LinkMovementMethod.getInstance());
        // The retailer config decides whether the newsletter box starts ticked. The retailer's
        // membership program then decides how the member number field behaves.
        mNewsLetterCb.setChecked(getRetailerConfig().optIntoNewsletter());
        setOptionalFields(Pni.get().getDefaultRetailer().getAccounts().getMembershipProgram(), mMemberNumber);
    }

    private static RetailerConfig getRetailerConfig() {
        return PniApp.getInstance().getRetailerConfig();
    }

    @Subscribe
    public void onSignedIn(final LoginResultEvent event) {
        // Both outcomes touch views, so the work is reposted to the UI thread. Success saves the
        // typed email and password through saveCredentials and records a registration success.
        // Failure shows an alert, hides the progress dialog and records a failure. Tracking is
        // skipped when no tracker exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getException() == null) {
                    saveCredentials(mEmail.getText().toString(), mPassword.getText().toString());
                    AnalyticsAccountTracker tracker = PniAnalytics.accountTracker();
                    if (tracker != null) {
                        tracker.trackRegistrationSuccess();
                    }
                } else {
                    showUserAlert(event, CroutonStyleUtil.PniAlert);
                    hideProgressDialog();
                    AnalyticsAccountTracker tracker = PniAnalytics.accountTracker();
                    if (tracker != null) {
                        tracker.trackRegistrationFail();
                    }
                }
            }
        });
    }

    @Subscribe
    public void accountDataLoaded(AccountDataLoadedEvent event) {
        // Any arrival of account data is treated as the end of signup: the activity reports
        // RESULT_OK and finishes, without reading the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Click listener that toggles the password visibility; getShowState tells which state it applies.
     */
    abstract class PasswordListener implements View.OnClickListener {
        /**
         * Tells which visibility the listener applies when clicked: true for showListener, false
         * for hideListener.
         */
        public abstract boolean getShowState();
    }
}
