/*
 * Runs a dialog-styled sign-in screen for registered or guest users. onCreate binds the views,
 * restores the password show flag, then fills in texts, click listeners and visibility. The login
 * button and guest link check inputs and either raise the terms dialog or start the login through
 * Pni. Outcomes arrive later as Otto bus events: LoginResultEvent reports failures,
 * AccountDataLoadedEvent stores credentials or a guest token, and ClearCartEvent closes the screen
 * with RESULT_OK. tocDialogId and isGuest are shared between the click listeners and onOk, so
 * accepting the terms dialog resumes the login that raised it.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsAccountTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.ObfuscatedPasswordView;
import com.selneza.android.photo.ui.views.PniUnderlineEditText;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.api.helpers.Pni;
import com.selneza.events.AccountDataLoadedEvent;
import com.selneza.events.ClearCartEvent;
import com.selneza.events.LoginResultEvent;
import com.selneza.validations.implementations.EmailValidator;
import com.squareup.otto.Subscribe;

public class LoginActivity extends BasePniDialogActivity
{
    private static final String TAG = LoginActivity.class.getSimpleName();
    private static final String OBFUSCATION_KEY = TAG + ".OBFUSCATION_KEY";
    private static final String USER_NAME_KEY = TAG + ".USER_NAME_KEY";
    private static final String PASSWORD_KEY = TAG + ".PASSWORD_KEY";
    private static final String TAC_DIALOG_NAME = TAG + ".TAC_DIALOG";
    private PniSkinTextView loginButton;
    private PniSkinTextView mGotoSignup;
    private PniSkinTextView mGuestAccountLink;
    private PniSkinTextView mForgotPasswordTv;
    private PniSkinTextView mTermsText;
    CheckBox mTermsCheckbox;
    PniUnderlineEditText username;
    ObfuscatedPasswordView password;
    /**
     * Set by each click listener right after it shows the terms dialog; onOk reads it to pick
     * guest or registered login.
     */
    boolean isGuest = false;
    // The terms dialog this screen raised; OK and View act on that dialog only.
    private String tocDialogId;

    /**
     * Callers get RESULT_OK in their onActivityResult after onClearCart or a successful signup,
     * and RESULT_CANCELED after back is pressed.
     */
    public static void startAuthentication(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        // Views must be bound before the restore below, which uses password, and before initUI and
        // setListeners use the other fields.
        inflateViews();

        if(savedInstanceState != null && savedInstanceState.containsKey(OBFUSCATION_KEY))
        {
            boolean show = savedInstanceState.getBoolean(OBFUSCATION_KEY);
            password.setShow(show);
        }

        initUI();
        setListeners();
        setElVisibility();
        setTitle(R.string.pni_page_title_login);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Hides the keyboard when another screen such as signup, password reset or the terms web
        // view covers this one.
        hideKeyboard();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean(OBFUSCATION_KEY, password.getShow());
        outState.putString(USER_NAME_KEY, username.getText());
        outState.putString(PASSWORD_KEY, password.getText());
    }

    @Override
    public void onBackPressed()
    {
        // The cancel result is set before either branch, so popping a fragment also leaves
        // RESULT_CANCELED pending until a later success sets RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        // While fragments are on the back stack, back pops one of them instead of closing the
        // screen.
        if (getFragmentManager().getBackStackEntryCount() == 0)
        {
            super.onBackPressed();
        }
        else
        {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent event)
    {
        super.onActivityResult(requestCode, resultCode, event);
        switch(requestCode)
        {
            // signup request
            case RequestCodeConstants.LOGIN_REQUEST_CODE:
                // After a successful signup this screen passes RESULT_OK on to its caller and
                // closes; any other result code keeps the user here.
                if(resultCode == RESULT_OK)
                {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void inflateViews()
    {
        loginButton = (PniSkinTextView) findViewById(R.id.pni_loginButton);
        mGotoSignup = (PniSkinTextView) findViewById(R.id.pniGotoSignupButton);
        mGuestAccountLink = (PniSkinTextView) findViewById(R.id.pniGuestLoginLink);
        mForgotPasswordTv = (PniSkinTextView) findViewById(R.id.pniForgotPasswordTv);
        mTermsText = (PniSkinTextView) findViewById(R.id.pniTermsText);
        mTermsCheckbox = (CheckBox) findViewById(R.id.pniTermsCheckbox);
        username = (PniUnderlineEditText) findViewById(R.id.email);
        password = (ObfuscatedPasswordView) findViewById(R.id.password);


        // Chains keyboard "next" focus from the email field to the password field, then to the
        // login button.
        username.setNextFocusDownId(R.id.password);
        password.setNextFocusDownId(R.id.pni_loginButton);
    }

    private void initUI()
    {
        //underline the forgot password link
        mForgotPasswordTv.setText(Html.fromHtml("<u>"+mForgotPasswordTv.getText()+"</u>"));
        // The terms text is built only when the layout contains the checkbox.
        if(mTermsCheckbox != null) {
            // The link HTML becomes the second format argument after the retailer name, and
            // LinkMovementMethod makes the anchor tappable.
            String mTerms = "<a href=\"" + getTermsUrl() + "\"><u>"
                    + getString(R.string.pni_terms_and_conditions) + "</u></a>";
            mTermsText.setText(Html.fromHtml(String.format(getString(R.string.pni_terms_and_conditions_1), Pni.get().getDefaultRetailer().getName(),
                    mTerms)));
            mTermsText.setLinkTextColor(ContextCompat.getColor(this,R.color.link_color1));
            mTermsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The hint follows the login type; any other type keeps the hint from the layout.
        switch(Pni.get().getLoginType()) {
            case EMAIL:
                username.setHint(R.string.pni_email);
                break;
            case USERNAME:
                username.setHint(R.string.pni_username);
                break;
        }


        // OR-ing the flag adds the underline and keeps the paint flags already set.
        mGuestAccountLink.setPaintFlags(mGuestAccountLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void setElVisibility()
    {
        // The guest link shows only when the app config enables guest accounts and the default
        // retailer also allows anonymous users.
        if(PniApp.getInstance().getRetailerConfig().enableGuestAccounts() == false)
        {
            mGuestAccountLink.setVisibility(View.GONE);
        }
        else
        {
            boolean guestLogin = Pni.get().getDefaultRetailer().getAccounts().isAnonymousUsersAllowed();
            mGuestAccountLink.setVisibility(guestLogin ? View.VISIBLE : View.GONE);
        }
        // Uses the same showTermsInLogin flag that the login button checks before it asks for
        // terms.
        LinearLayout mTermsLayout = (LinearLayout) findViewById(R.id.pniTermsLayout);
        if(mTermsLayout != null){
            mTermsLayout.setVisibility(PniApp.getInstance().getRetailerConfig().showTermsInLogin() ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Checks the username and then the password even if the username fails, so both fields can
     * show their errors at once; an unknown login type always fails.
     */
    final boolean validateUserInputs()
    {
        boolean valid = true;


        switch(Pni.get().getLoginType()) {
            case EMAIL:
                EmailValidator validator = new EmailValidator();
                // The text is lower-cased only for this check; loginUser sends the username
                // exactly as typed.
                valid = validator.matches(username.getText().toLowerCase());

                if (!valid)
                {
                    username.setErrorMessage(getResources().getString(R.string.pni_email_invalid_or_blank));
                }
                break;
            case USERNAME:
                valid = username.validate(getString(R.string.pni_name_regex_2), getString(R.string.pni_invalid_username));

                if (!valid)
                {
                    username.setErrorMessage(getString(R.string.pni_invalid_username));
                }
                break;
            default:
                valid = false;
                break;
        }

        // The only password rule is that it is not empty.
        if(TextUtils.isEmpty(password.getText()))
        {
            password.setErrorMessage(getResources().getString(R.string.pni_password_blank));
            valid = false;
        }

        return valid;
    }

    /**
     * Accepting the terms dialog ticks the checkbox, so a later attempt skips the dialog. isGuest
     * tells which login the dialog was raised for. Other dialogs (network loss, promo) do not sign in.
     */
    @Override
    public void onOk(View view, String dialogId)
    {
        super.onOk(view, dialogId);
        if (dialogId == null || !dialogId.equals(tocDialogId)) {
            return;
        }
        mTermsCheckbox.setChecked(true);
        if(isGuest)
        {
            loginGuest();
        }
        else
        {
            loginUser();
        }
    }

    @Override
    public void onAuxiliary(View view, String dialogId)
    {
        super.onAuxiliary(view, dialogId);
        if (dialogId != null && dialogId.equals(tocDialogId)) {
            // The dialog's auxiliary button opens the terms URL in the in-app web view; the dialog
            // id check ignores other dialogs.
            startActivity(PniWebViewActivity.getIntent(this, getTermsUrl()));
        }
    }

    final void loginGuest()
    {
        // The loading dialog stays up until a bus event handler hides it.
        showLoadingDialog();
        Pni.get().createGuestAccount();
    }

    final void loginUser()
    {
        hideKeyboard();
        showLoadingDialog();
        // A failure comes back through loginResult, and success through userLoggedIn and then
        // ClearCartListener.
        Pni.get().login(username.getText(), password.getText());
    }

    private void setListeners()
    {
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean valid = validateUserInputs();
                if(valid == true)
                {
                    // Terms are asked for only when the config shows them and the box is unticked;
                    // otherwise login starts at once.
                    if(PniApp.getInstance().getRetailerConfig().showTermsInLogin() && (mTermsCheckbox.isChecked() == false))
                    {
                     tocDialogId = showTOCDialog();
                     isGuest = false;
                    }
                    else
                    {
                     loginUser();
                    }
                }
            }
        });
        mGuestAccountLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The guest path checks only the checkbox, not the showTermsInLogin flag.
                if(mTermsCheckbox.isChecked() == true)
                { loginGuest();}

                else
                { tocDialogId = showTOCDialog();
                  isGuest = true; }

            }
        });

        mGotoSignup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing SignupActivity in the task and
                // clears anything above it; its result returns under LOGIN_REQUEST_CODE.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, RequestCodeConstants.LOGIN_REQUEST_CODE);
            }
        });
        mForgotPasswordTv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
            }
        });
    }

    /**
     * Final step of a successful login: hides progress, reports RESULT_OK and closes.
     */
    private void onClearCart()
    {
        hideProgressDialog();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Subscribe
    public void ClearCartListener(ClearCartEvent event){
        // When clearing the cart fails, the screen shows the error and stays open.
        if(event.getException() != null) {
            hideProgressDialog();
            showUserAlert(event.getException().getLocalizedMessage());
        } else {
            onClearCart();
        }
    }

    @Subscribe
    public void loginResult(final LoginResultEvent event)
    {
        // The handler posts its work with runOnUiThread because it touches views and dialogs.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only failures are handled here; success is handled in userLoggedIn.
                if (event.getException() != null)
                {
                    AnalyticsAccountTracker accountTracker = PniAnalytics.accountTracker();
                    if(accountTracker != null)
                    {
                        accountTracker.trackUserLoginFail(event);
                    }

                    hideProgressDialog();
                    showUserAlert(event.getException().getLocalizedMessage(), CroutonStyleUtil.PniAlert);
                }
            }
        });
    }

    @Subscribe
    public void userLoggedIn(final AccountDataLoadedEvent event)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Neither branch hides the progress dialog or closes the screen; that waits for
                // ClearCartEvent.
                if (event.guest == false)
                {
                    // Credentials are read from the fields when the event arrives, not when login
                    // started.
                    saveCredentials(username.getText(), password.getText().toString());

                    AnalyticsAccountTracker accountTracker = PniAnalytics.accountTracker();
                    if(accountTracker != null)
                    {
                        accountTracker.trackRegisteredUserLoginSuccess();
                    }
                }
                else
                {
                    new UserPrefs().setUserPref(UserPrefs.UserPrefKey.GUEST_TOKEN_KEY, event.guestToken);

                    AnalyticsAccountTracker accountTracker = PniAnalytics.accountTracker();
                    if(accountTracker != null)
                    {
                        accountTracker.trackGuestUserLoginSuccess();
                    }
                }
            }
        });
    }

}
