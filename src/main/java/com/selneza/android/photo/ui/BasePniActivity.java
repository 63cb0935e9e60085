package com.selneza.android.photo.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.skin.model.SkinFontVo;
import com.selneza.android.photo.ui.views.VectorImageView;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.android.photo.util.KeepSignedInUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.events.BaseEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.LifecycleCallback;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Base of the photo centre's activities: the photo toolbar (back, title, next and vector buttons),
 * the event-bus registration of the activity and its subscribers while resumed, alerts, the
 * loading dialog, credentials and the way home.
 */
public class BasePniActivity extends AppCompatActivity {

    public static final String TAG = BasePniActivity.class.getSimpleName();

    /** Objects with @Subscribe methods registered on the photo bus with the activity; EMPTY_LIST opts out. */
    protected List<Object> busSubscribers = new ArrayList<>();
    protected boolean isActivityInForeground;
    protected boolean shouldShowPermissionsDenied;

    protected TextView title;
    public TextView nextButton;
    protected VectorImageView vectorButton;
    public RelativeLayout toolbarContainer;
    protected View backButton;

    private ProgressDialog loadingDialog;
    private Crouton crouton;
    private boolean croutonVisible;
    private boolean registered;

    private final Object finishSubscriber = new Object() {
        @Subscribe
        public void onFinishActivity(com.selneza.android.photo.events.FinishActivityEvent event) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBusSubscribers();
        PniAppState.getInstance().getEventBus().register(finishSubscriber);
        // registered from the start, so that answers to what onCreate asks for are not missed
        registerOnBus(true);
    }

    @Override
    protected void onDestroy() {
        PniAppState.getInstance().getEventBus().unregister(finishSubscriber);
        registerOnBus(false);
        hideProgressDialog();
        super.onDestroy();
    }

    /** Subclasses add their subscriber objects to busSubscribers here (and call super). */
    public void setBusSubscribers() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityInForeground = true;
        PniApp.getInstance().setCurrentActivity(this);
        PniAnalytics.screenTracker().trackScreen(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityInForeground = false;
    }

    /** Also heard while started (not only resumed), so that answers to what onStart asks for are not missed. */
    @Override
    protected void onStart() {
        super.onStart();
        registerOnBus(true);
    }

    /** Heard again from a restart on, so that answers to what onRestart asks for are not missed before onStart. */
    @Override
    protected void onRestart() {
        super.onRestart();
        registerOnBus(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        registerOnBus(false);
    }

    private void registerOnBus(boolean register) {
        if (Pni.get() != null && register != registered) {
            if (register) {
                Pni.get().bus.register(this);
            } else {
                Pni.get().bus.unregister(this);
            }
            for (Object subscriber : busSubscribers) {
                if (register) {
                    Pni.get().bus.register(subscriber);
                } else {
                    Pni.get().bus.unregister(subscriber);
                }
            }
            registered = register;
        }
    }

    public boolean isActivityInForeground() {
        return isActivityInForeground;
    }

    public void doNetworkCheck() {
    }

    // ---------------- toolbar ----------------

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View toolbar = LayoutInflater.from(this).inflate(R.layout.pni_toolbar, root, false);
        root.addView(toolbar);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        toolbarContainer = (RelativeLayout) toolbar.findViewById(R.id.toolbar_container);
        title = (TextView) toolbar.findViewById(R.id.title_text);
        nextButton = (TextView) toolbar.findViewById(R.id.toolbar_next_button);
        vectorButton = (VectorImageView) toolbar.findViewById(R.id.vector_button);
        backButton = toolbar.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText(getTitle());
        setHomeButtonVisibility();
    }

    @Override
    protected void onTitleChanged(CharSequence newTitle, int color) {
        super.onTitleChanged(newTitle, color);
        if (title != null) {
            title.setText(getActionbarText(newTitle));
        }
    }

    protected void setHomeButtonVisibility() {
        setBackButtonVisible(true);
    }

    public void setBackButtonVisible(boolean visible) {
        if (backButton != null) {
            backButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public CharSequence getActionbarText(int resId) {
        return getActionbarText(getString(resId));
    }

    private CharSequence getActionbarText(CharSequence text) {
        if (text == null) {
            return null;
        }
        String s = text.toString();
        if (PniApp.getInstance().getRetailerConfig().setActionbarToUppercase()) {
            s = s.toUpperCase();
        }
        return fontSpan(s, PniApp.getInstance().getSkinner().getActionBarFont());
    }

    public CharSequence getSpannableString(String text) {
        return fontSpan(text, PniApp.getInstance().getSkinner().getSkinFontVo(
                PniApp.getInstance().getSkinner().getDefaultFontId()));
    }

    private CharSequence fontSpan(String text, SkinFontVo font) {
        if (text == null || font == null || font.getName() == null) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new CustomTypefaceSpan(this, font.getName()), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewAndThrowIfNull(int id) {
        View view = findViewById(id);
        if (view == null) {
            throw new IllegalStateException("View not found: " + getResources().getResourceName(id));
        }
        return (T) view;
    }

    // ---------------- alerts and dialogs ----------------

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.pni_progress_loading));
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showUserAlert(int resId) {
        showUserAlert(getString(resId));
    }

    public void showUserAlert(String message) {
        showUserAlert(message, CroutonStyleUtil.PniAlert);
    }

    public void showUserAlert(String message, Style style) {
        showUserAlert(message, style, Configuration.DURATION_LONG);
    }

    public void showUserAlert(String message, Style style, int durationMs) {
        showUserAlert(message, style, durationMs, null);
    }

    /** A duration of -1 keeps the alert until hideCrouton; a parent shows it inside that view. */
    public void showUserAlert(String message, Style style, int durationMs, ViewGroup parent) {
        hideCrouton();
        Configuration configuration = new Configuration.Builder()
                .setDuration(durationMs < 0 ? Configuration.DURATION_INFINITE : durationMs).build();
        crouton = parent == null ? Crouton.makeText(this, message, style)
                : Crouton.makeText(this, message, style, parent);
        crouton.setConfiguration(configuration);
        crouton.setLifecycleCallback(new LifecycleCallback() {
            @Override
            public void onDisplayed() {
                croutonVisible = true;
            }

            @Override
            public void onRemoved() {
                croutonVisible = false;
            }
        });
        crouton.show();
    }

    public void showUserAlert(BaseEvent event, Style style) {
        showUserAlert(event.getErrorMessage(), style);
    }

    public void hideCrouton() {
        if (crouton != null) {
            crouton.hide();
            crouton = null;
        }
    }

    public boolean isCroutonVisible() {
        return croutonVisible;
    }

    public void showCantDoActionWithoutNetworkDialog() {
        showUserAlert(R.string.pni_error_no_connectivity);
    }

    public void notifyPermissionsDenied() {
        if (shouldShowPermissionsDenied) {
            showUserAlert(R.string.pni_permissions_denied);
        }
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Moves the focus off the edit fields onto the screen's root. */
    public void giveParentFocus() {
        View root = findViewById(android.R.id.content);
        if (root != null) {
            root.setFocusableInTouchMode(true);
            root.requestFocus();
        }
    }

    // ---------------- credentials and navigation ----------------

    /** Stored only when the user keeps signed in. */
    public void saveCredentials(String username, String password) {
        if (KeepSignedInUtil.getKeepSignedIn()) {
            UserPrefs prefs = new UserPrefs();
            prefs.setUserPref(UserPrefs.UserPrefKey.USERNAME_KEY, username);
            prefs.setUserPref(UserPrefs.UserPrefKey.PASSWORD_KEY, password);
        }
    }

    public void clearCredentials() {
        new UserPrefs().clearCredentials();
    }

    public void gotoHome() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void gotoHomeAndClearHistory() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    // ---------------- Atom ----------------

    protected void initAtom() {
        PniApp.getInstance().initAtom(this);
    }

    /** Called by PniApp once the Atom engine has started. */
    public void onAtom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onAtomInitialized();
            }
        });
    }

    protected void onAtomInitialized() {
    }
}
