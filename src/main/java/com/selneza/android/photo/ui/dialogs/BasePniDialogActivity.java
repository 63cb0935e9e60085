/*
 * Base activity that decides when dialogs may appear, tracks each shown dialog by the tag its
 * builder produced, and routes button callbacks back by comparing that tag with the stored ids.
 * Lifecycle methods open and close a shared showDialog gate and an isDialogThreadSafe flag; most
 * show methods check the gate, and the ids are saved and restored across recreation. Network state
 * arrives through a bus subscriber, is moved onto the UI thread, and either dismisses the network
 * loss dialog or shows it, immediately or after a 5000 ms Timer. Push promo codes arrive by bus or
 * from pending app state and are applied only when the push dialog's OK is pressed.
 */
package com.selneza.android.photo.ui.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsScreenTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.events.ReceivePushPromoEvent;
import com.selneza.android.photo.model.PendingPromoData;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.permissions.PermissionsDialogData;
import com.selneza.android.photo.ui.BasePniActivity;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderPanel;
import com.selneza.android.photo.util.ConnectivityUtil;
import com.selneza.android.photo.util.PromoCodeUtil;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.events.NetworkConnectionEvent;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ***************************************************************
 * An activity implementing this class can show pni dialogs safely
 * ***************************************************************
 */
public class BasePniDialogActivity extends BasePniActivity implements BasePniDialog.DialogListener {
    /**
     * Serves as the log tag and as the prefix of every saved-state key below.
     */
    private static final String TAG = BasePniDialogActivity.class.getSimpleName();

    /**
     * Request code for the location settings screen; protected so subclasses can match it when the
     * result comes back.
     */
    protected static final int RESULT_LOCATION_ENABLED = 1;

    /**
     * Saved-state keys for the dialog ids, prefixed with TAG so they stay apart from keys written
     * by other classes into the same Bundle.
     */
    private static final String NETWORK_LOSS_DIALOG_KEY =
            TAG + ".NETWORK_LOSS_DIALOG_KEY";
    private static final String UPLOAD_TAC_DIALOG_KEY =
            TAG + ".UPLOAD_TAC_DIALOG_KEY";
    private static final String PUSH_DIALOG_KEY =
            TAG + ".PUSH_DIALOG_KEY";
    private static final String ENABLE_LOCATION_DIALOG_KEY =
            TAG + ".ENABLE_LOCATION_DIALOG_KEY";
    /**
     * Used as the fragment tag of the text panel dialog, not as a Bundle key.
     */
    private static final String EDIT_TEXT_DIALOG_KEY =
            TAG + ".EDIT_TEXT_DIALOG_KEY";
    private static final String COLOUR_WARNING_DIALOG_KEY =
            TAG + ".COLOUR_WARNING_DIALOG_KEY";
    private static final String PROJECT_REVIEW_DIALOG_ID =
            TAG + ".PROJECT_REVIEW_DIALOG_ID";

    private static final String REVIEW_DIALOG_KEY =
            TAG + ".REVIEW_DIALOG_KEY";

    /**
     * Key for the boolean showEnableLocationDialog; the other keys hold String ids.
     */
    private static final String SHOW_ENABLE_LOCATION_DIALOG_KEY =
            TAG + ".SHOW_ENABLE_LOCATION_DIALOG_KEY";
    /**
     * Request code for the Wi-Fi settings screen; isFromWifiSettings compares incoming codes
     * against it.
     */
    private static final int WIFI_SETTINGS_REQUEST_CODE = 333;


    /**
     * Tag of the network loss dialog now showing, or null when none; cleared on pause and when the
     * dialog's OK or Cancel is pressed.
     */
    String pniNetworkDialogId;
    private String termsDialogId;
    /**
     * Set by showSettingsDialog and read only by isSettingsDialog; unlike the other ids it is not
     * written to the saved state.
     */
    private String settingsDialogId;
    /**
     * pushDialogId and promoCode go together: onOk applies the code only when the tag matches and
     * the code is non-null, and dismissPushDialog clears both.
     */
    protected String pushDialogId;
    protected String promoCode;
    protected String reviewDialogId;
    protected String enableLocationDialogId;

    protected String projectReviewDialogId;
    protected String builderColourWarningId;
    protected String atomErrorDialogId;

    // delayed network loss dialog fields
    protected Timer networkLossTimer;
    /**
     * Event type remembered for the delayed show, since the timer task takes no arguments.
     */
    private String pendingEventType;
    protected boolean delayNetworkLossDialog; // defaults to false

    /**
     * Gate checked by most show methods; false while paused and while the network loss dialog is
     * up, and set back to true by onResume, dismissPniDialog when a dialog is found, and the
     * listener callbacks.
     */
    protected boolean showDialog;
    protected boolean showPushDialog;
    /**
     * Turned off once the user answers the location dialog with OK or Cancel, and kept across
     * recreation through the saved state.
     */
    public boolean showEnableLocationDialog;
    /**
     * Panel passed to showBuilderColourWarningDialog, stored alongside that dialog's id.
     */
    protected IBuilderPanel panel;
    /**
     * True from onCreate or onResume until onPause; isDialogThreadSafe() combines it with
     * isFinishing().
     */
    private boolean isDialogThreadSafe = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults are set before restoreDialog runs, so a restored showEnableLocationDialog
        // overrides the true set here.
        isDialogThreadSafe = true;
        showDialog = true;
        showPushDialog = true;
        showEnableLocationDialog = true;
        isActivityInForeground = true;

        // Non-null only when the activity is being recreated, which is when saved ids exist.
        if (savedInstanceState != null) {
            this.restoreDialog(savedInstanceState);
        }
    }

    // **************** Dialog Thread Safety ********************* //

    @Override
    protected void onResume() {
        super.onResume();
        // doNetworkCheck runs after the gate reopens; if it shows the network loss dialog
        // immediately, showDialog becomes false and the push dialog below is skipped.
        isDialogThreadSafe = true;
        showDialog = true;
        doNetworkCheck();

        // show the push notification dialog if it exists when resuming this screen
        PendingPromoData pendingPromoData = PniApp.getInstance().getState().getPendingPromoData();
        if (pendingPromoData.isPendingPromoDataSet()) {
            // The code is stored before the dialog is shown so onOk can apply it when the push
            // dialog's tag comes back.
            this.promoCode = pendingPromoData.getPromoCode();
            this.showPushNotificationDialog(pendingPromoData.getMessage());
            // The pending data is taken once, so a later resume does not show the same promo
            // again.
            PniApp.getInstance().getState().clearPendingPromoData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing both flags stops timer and bus callbacks that finish after pause from showing
        // dialogs.
        isDialogThreadSafe = false;
        showDialog = false;

        // remove network dialog on pause
        this.dismissPniDialog(this.pniNetworkDialogId);
        // Clearing the id means the next onResume network check builds a fresh dialog instead of
        // pointing at the dismissed one.
        this.pniNetworkDialogId = null;

        dismissEnableLocationDialog();

        // cancel the network loss timer, as we'll create a new one when we resume
        this.clearNetworkLossTimer();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null ids are stored as well; the key is then present, and restoreDialog sets the field
        // back to null.
        outState.putString(NETWORK_LOSS_DIALOG_KEY, pniNetworkDialogId);
        outState.putString(UPLOAD_TAC_DIALOG_KEY, termsDialogId);
        outState.putString(PUSH_DIALOG_KEY, pushDialogId);
        outState.putString(ENABLE_LOCATION_DIALOG_KEY, enableLocationDialogId);
        outState.putBoolean(SHOW_ENABLE_LOCATION_DIALOG_KEY, showEnableLocationDialog);
        outState.putString(COLOUR_WARNING_DIALOG_KEY, builderColourWarningId);
        outState.putString(PROJECT_REVIEW_DIALOG_ID, projectReviewDialogId);
        outState.putString(REVIEW_DIALOG_KEY, reviewDialogId);
    }

    /**
     * Restores the dialog ids saved in onSaveInstanceState, so dialogs restored by the
     * FragmentManager can still be identified.
     */
    private void restoreDialog(Bundle savedInstanceState) {

        // request the fragment references if they exist
        if (savedInstanceState.containsKey(NETWORK_LOSS_DIALOG_KEY)) {
            pniNetworkDialogId = savedInstanceState.getString(NETWORK_LOSS_DIALOG_KEY);
        }
        if (savedInstanceState.containsKey(UPLOAD_TAC_DIALOG_KEY)) {
            termsDialogId = savedInstanceState.getString(UPLOAD_TAC_DIALOG_KEY);
        }
        if (savedInstanceState.containsKey(PUSH_DIALOG_KEY)) {
            pushDialogId = savedInstanceState.getString(PUSH_DIALOG_KEY);
        }
        if (savedInstanceState.containsKey(ENABLE_LOCATION_DIALOG_KEY)) {
            enableLocationDialogId = savedInstanceState.getString(ENABLE_LOCATION_DIALOG_KEY);
        }
        if (savedInstanceState.containsKey(SHOW_ENABLE_LOCATION_DIALOG_KEY)) {
            showEnableLocationDialog = savedInstanceState.getBoolean(SHOW_ENABLE_LOCATION_DIALOG_KEY);
        }
        if (savedInstanceState.containsKey(COLOUR_WARNING_DIALOG_KEY)) {
            builderColourWarningId = savedInstanceState.getString(COLOUR_WARNING_DIALOG_KEY);
        }
        if (savedInstanceState.containsKey(PROJECT_REVIEW_DIALOG_ID)) {
            projectReviewDialogId = savedInstanceState.getString(PROJECT_REVIEW_DIALOG_ID);
        }
        if (savedInstanceState.containsKey(REVIEW_DIALOG_KEY)) {
            reviewDialogId = savedInstanceState.getString(REVIEW_DIALOG_KEY);
        }
    }

    /**
     * Returns whether it is safe for the calling thread to manipulate dialogs
     * such as dismissing.
     */
    public boolean isDialogThreadSafe() {
        // Becomes false once the activity is finishing, even between onResume and onPause.
        return this.isDialogThreadSafe && !this.isFinishing();
    }

    // *************** Skin Dialog Methods ***************//

    public void dismissPniDialog(String fragmentId) {
        // A null id is a no-op. showDialog is reopened only when the fragment is found; a missing
        // fragment is just logged.
        if (fragmentId != null) {
            BasePniDialog dialog = (BasePniDialog) this.getFragmentManager().findFragmentByTag(fragmentId);
            if (dialog != null) {
                dialog.dismiss();
                showDialog = true;
            } else {
                Log.w(TAG, "could not find dialog " + fragmentId);
            }
        }
    }

    @Override
    public void doNetworkCheck() {
        // Only DISCONNECTED triggers a dialog; whether it is delayed depends on
        // delayNetworkLossDialog.
        if (PniApp.getInstance().getNetworkState() == NetworkConnectionEnum.DISCONNECTED) {
            checkAndShowNetworkLossDialog("networkDisconnectedEvent");

        }
    }

    public void showPniDialog(BasePniDialog.Builder builder) {
        // When the gate is closed the dialog is dropped silently, yet callers still read
        // getDialogId from the builder, so showTOCDialog, for example, returns an id even when
        // nothing was shown.
        if (showDialog) {
            builder.build().show(this.getFragmentManager());
        }
    }

    protected void showSettingsDialog(PermissionsDialogData dialogData) {
        // Skips the showDialog gate and checks only isFinishing, so it can appear over the network
        // loss dialog.
        if (!this.isFinishing()) {
            BasePniDialog.Builder dialogBuilder = new BasePniDialog.Builder(dialogData.getMessage());
            dialogBuilder.setTitle(dialogData.getTitle()).setOkButtonText(dialogData.getOkButtonText())
                    .setCancelButtonText(R.string.pni_dialog_dismiss);

            dialogBuilder.build().show(this.getFragmentManager());
            settingsDialogId = dialogBuilder.getDialogId();
        }
    }

    protected boolean isSettingsDialog(String dialogId) {
        // Called on dialogId, so a null argument throws NullPointerException; a null
        // settingsDialogId just gives false.
        return dialogId.equals(settingsDialogId);
    }

    protected void gotoSettingsScreen(String dialogId) {
        if (isSettingsDialog(dialogId)){
            final Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI opens this app's own details page in system settings.
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(i);
        }
    }
    // *************** Terms of Conditions *************** //

    public String showTOCDialog() {
        // Inserts the default retailer's name into the terms message format string.
        String message = String.format(getString(R.string.pni_accept_terms_to_signup), Pni.get().getDefaultRetailer().getName());
        BasePniDialog.Builder builder = new BasePniDialog.Builder(message);
        builder.setTitle(R.string.pni_terms_and_conditions_title)
                .setAuxiliaryButtonText(R.string.pni_view)
                .setCancelButtonText(R.string.pni_decline)
                .setOkButtonText(R.string.pni_accept);
        showPniDialog(builder);
        return builder.getDialogId();
    }

    public String showServiceTimeDialog() {
        String fragmentId = null;

        // Returns null when the gate is closed, otherwise the new dialog's tag; the body is read
        // as HTML.
        if (showDialog) {
            BasePniDialog.Builder builder = new BasePniDialog.Builder(R.string.pni_service_time_dialog_body);
            builder.setOkButtonText(R.string.pni_ok)
                    .setTitle(R.string.pni_service_time_dialog_title)
                    .setHtmlInterpretation(true);
            showPniDialog(builder);
            fragmentId = builder.getDialogId();
        }

        return fragmentId;
    }


    // *************** Enable Location Settings *************** //

    public void showEnableLocationDialog() {
        // Both flags must be true; once the user has answered, showEnableLocationDialog keeps this
        // dialog from showing again.
        if (showDialog && showEnableLocationDialog) {
            BasePniDialog.Builder builder = new BasePniDialog.Builder(getString(R.string.pni_error_no_location_provider));
            builder.setTitle(R.string.pni_get_device_location)
                    .setOkButtonText(R.string.pni_settings)
                    .setCancelButtonText(R.string.pni_dialog_dismiss);
            showPniDialog(builder);
            enableLocationDialogId = builder.getDialogId();
        }
    }
    public void showBuilderColourWarningDialog(IBuilderPanel panelType) {
        // The id and panel are stored even when showPniDialog drops the dialog because the gate is
        // closed.
        BasePniDialog.Builder builder = new BasePniDialog.Builder("Changing colour template will revert your changes.");
        builder.setTitle(R.string.pni_app_name)
                .setOkButtonText(R.string.pni_continue)
                .setCancelButtonText(R.string.cancel);
        showPniDialog(builder);
        builderColourWarningId = builder.getDialogId();
        panel = panelType;
    }

    public void dismissEnableLocationDialog() {
        // No-op when no location dialog id was recorded.
        dismissPniDialog(this.enableLocationDialogId);
    }

    public BuilderTextPanelDialog showBuilderTextPanelDialog(String text) {
        // The text panel uses the fixed tag EDIT_TEXT_DIALOG_KEY and skips the showDialog gate;
        // dismissBuilderTextPanelDialog finds it by that tag.
        BuilderTextPanelDialog textPanelDialog = BuilderTextPanelDialog.getInstance(text);
        textPanelDialog.show(this.getFragmentManager(), EDIT_TEXT_DIALOG_KEY);
        return textPanelDialog;
    }

    public void dismissBuilderTextPanelDialog() {
        // A missing fragment is ignored, so calling dismiss twice is harmless.
        BuilderTextPanelDialog builderTextPanelDialog = (BuilderTextPanelDialog) this.getFragmentManager().findFragmentByTag(EDIT_TEXT_DIALOG_KEY);
        if (null != builderTextPanelDialog) {
            builderTextPanelDialog.dismiss();
        }
    }

    private void gotoLocationSettings() {
        PackageManager pm = getPackageManager();
        // On devices without the location feature nothing happens and no alert is shown.
        if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            try {
                // The result comes back to onActivityResult with RESULT_LOCATION_ENABLED.
                startActivityForResult(intent, RESULT_LOCATION_ENABLED);
            } catch (ActivityNotFoundException e) {
                showUserAlert(R.string.pni_error_no_device_location);
            }
        }
    }

    private void gotoWifiSettings() {
        try {
            Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(i, WIFI_SETTINGS_REQUEST_CODE);
        } catch (ActivityNotFoundException ignored) {
            // Despite the catch variable's name, the exception is handled by showing an alert.
            showUserAlert(R.string.pni_error_no_connectivity);
        }
    }


    public boolean isFromWifiSettings(int requestCode) {
        return requestCode == WIFI_SETTINGS_REQUEST_CODE;
    }


    /**
     * Gets the Terms site URL which may be overridden by the app.
     */
    public String getTermsUrl() {
        String url;
        // A boolean resource picks between a fixed URL resource and the default retailer's terms
        // link.
        if (getResources().getBoolean(R.bool.pni_use_hard_coded_about_links)) {
            url = getResources().getString(R.string.pni_terms_url);
        } else {
            url = Pni.get().getDefaultRetailer().getLinks().getLink(LinkEnum.TERMS_AND_CONDITIONS);
        }
        return url;
    }

    public String showTermsDialog() {
        // Container quantities are validated before the terms dialog whenever the app state asks
        // for it.
        if (PniAppState.getInstance().shouldValidateUploadQuantity()) {
            Pni.get().state.getContainerManager().validateContainersForQuantity();
        }
        BasePniDialog.Builder builder = new BasePniDialog.Builder(R.string.upload_terms_conditions);
        builder.setOkButtonText(R.string.pni_accept)
                .setCancelButtonText(R.string.pni_decline);
        showUploadDialog(builder);
        return builder.getDialogId();
    }

    private void showUploadDialog(BasePniDialog.Builder builder) {
        if (showDialog) {
            // Uses UploadTACDialog rather than a plain BasePniDialog; termsDialogId is recorded
            // only when the gate is open.
            UploadTACDialog fragment = UploadTACDialog.getInstance(builder);
            termsDialogId = builder.getDialogId();
            fragment.show(this.getFragmentManager());
        }
    }

    // *************** Push Notifications *************** //

    protected void showPushNotificationDialog(String message) {
        if (showDialog && showPushDialog) {
            BasePniDialog.Builder builder = new BasePniDialog.Builder(message);
            builder.setCancelButtonText(R.string.pni_dialog_dismiss)
                    .setOkButtonText(R.string.pni_dialog_apply)
                    .setTitle(R.string.pni_push_dialog_title);
            // The id is recorded before showing, and only inside the gate, so it always refers to
            // a dialog that was shown.
            pushDialogId = builder.getDialogId();
            showPniDialog(builder);
        }
    }

    // *************** Network Loss Dialog handling *************** //

    protected int getNetworkLossTitleId(String eventType) {
        // Unknown types give -1; a null eventType throws NullPointerException.
        int titleId = -1;
        if (eventType.equals("networkServerUnreachableEvent")) {
            titleId = R.string.pni_error_server_unreachable_title;
        } else if (eventType.equals("initializationFailed")) {
            titleId = R.string.pni_app_init_error_title;
        } else if (eventType.equals("networkDisconnectedEvent")) {
            titleId = R.string.pni_error_no_connectivity;
        }
        return titleId;
    }

    protected int getNetworkLossBodyId(String eventType) {
        // Airplane mode is checked before the event type. For example, "networkServerUnreachableEvent"
        // with airplane mode on gives the airplane-mode body under the server-unreachable title.
        // Unknown types give -1.
        int messageId = -1;
        if (ConnectivityUtil.isAirplaneModeOn(this)) {
            messageId = R.string.pni_error_airplane_mode;
        } else if (eventType.equals("networkDisconnectedEvent")) {
            messageId = R.string.pni_error_connection_lost;
        } else if (eventType.equals("networkServerUnreachableEvent")) {
            messageId = R.string.pni_error_server_unreachable_msg;
        } else if (eventType.equals("initializationFailed")) {
            messageId = R.string.pni_app_init_error_message;
        }
        return messageId;
    }


    /**
     * Shows the network loss dialog for disconnect events, after a delay
     * when delayNetworkLossDialog is set.
     */
    public void checkAndShowNetworkLossDialog(String eventType) {
        // Only disconnect events are handled here; server unreachable and init failure types are
        // ignored by this method.
        if (eventType != null && eventType.equals("networkDisconnectedEvent")) {
            if (delayNetworkLossDialog) {
                // While a timer is pending, further disconnect events change nothing, so the
                // dialog appears 5000 ms after the first event.
                if (networkLossTimer == null) {
                    pendingEventType = eventType;
                    networkLossTimer = new Timer();
                    networkLossTimer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // TimerTask.run executes on the Timer's own thread, so the
                                    // dialog work is posted to the UI thread.
                                    runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The timer is cleared first so a later disconnect
                                                    // can schedule a new one.
                                                    clearNetworkLossTimer();
                                                    showNetworkLossDialog();
                                                }
                                            }
                                    );
                                }
                            },
                            5000
                    );
                }
            } else {
                showNetworkLossDialog(eventType);
            }
        }
    }

    protected void showNetworkLossDialog() {
        // Uses the type stored when the timer was scheduled.
        showNetworkLossDialog(pendingEventType);
    }

    protected void showNetworkLossDialog(String eventType) {
        // Requires the gate open, not paused and not finishing.
        if (showDialog && isDialogThreadSafe()) {
            BasePniDialog.Builder builder = new BasePniDialog.Builder(getNetworkLossBodyId(eventType));
            builder.setOkButtonText(R.string.pni_settings)
                    .setIcon("warning_icon")
                    .setTitle(getNetworkLossTitleId(eventType));

            // Dismissing the old network dialog also sets showDialog back to true when it is
            // found, and hideProgressDialog removes any progress overlay before the new dialog
            // shows.
            dismissPniDialog(pniNetworkDialogId);
            hideProgressDialog();
            showPniDialog(builder);

            pniNetworkDialogId = builder.getDialogId();

            // don't display other dialogs while the network dialog is showing;
            // we check network status when onResume is called and create a dialog if necessary.
            showDialog = false;
            Log.i(TAG, "creating dialog " + pniNetworkDialogId);
            // The window leaves fullscreen mode while the network loss dialog is up.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // Rate Us dialog

    public void showReviewDialog() {
        if (showDialog) {
            String dialogMessage = String.format(getString(R.string.pni_rate_app_message), Pni.get().getDefaultRetailer().getName());
            BasePniDialog.Builder builder = new BasePniDialog.Builder(dialogMessage);
            builder.setTitle(R.string.pni_rate_app_title)
                    .setOkButtonText(R.string.pni_rate_app_rate_it_button)
                    .setAuxiliaryButtonText(R.string.pni_rate_app_remind_me_later)
                    .setCancelButtonText(R.string.pni_rate_app_no_thanks)
                    .setButtonOrientation(1);

            // The id is stored before showing so onOk, onCancel and onAuxiliary can recognise the
            // review dialog.
            reviewDialogId = builder.getDialogId();
            showPniDialog(builder);

            AnalyticsScreenTracker tracker = PniAnalytics.screenTracker();
            // The tracker may be null, in which case the dialog still shows without tracking.
            if (tracker != null) {
                tracker.trackRateApp();
            }
        }
    }

    private void disableShowReviewDialog() {
        // Persists the choice so later checks in UserPrefs can stop offering the review dialog.
        UserPrefs userPrefs = new UserPrefs();
        userPrefs.disableShowReviewDialog();
    }

    private void gotoGooglePlayStore() {
        final String packageName = getString(R.string.pni_play_store_package_name);

        // you must change the default app package name for this code to execute.
        if ("com.generic.app.pni".equals(packageName)) {
            throw new IllegalStateException();
        }

        try {
            final String playStoreAddress = getString(R.string.pni_play_store_address);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreAddress + packageName)));
        } catch (ActivityNotFoundException anfe) {
            final String url = getString(R.string.pni_play_store_web_address);
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        }
    }

    // *************** dialog listener *************** //

    private void dismissPushDialog() {
        // Clearing both fields means a late OK for the same tag no longer applies a code.
        this.promoCode = null;
        this.pushDialogId = null;
    }

    @Override
    public void onOk(View v, String dialogTag) {
        // Each check below is independent, and stored ids that are null never match because
        // dialogTag.equals(null) is false; a null dialogTag would throw.
        showDialog = true;
        if (dialogTag.equals(this.pniNetworkDialogId)) {
            this.pniNetworkDialogId = null;
            // The id is cleared before leaving for Wi-Fi settings so no stale tag remains;
            // onResume checks the network again on return.
            this.gotoWifiSettings();
        }
        if ((dialogTag.equals(this.pushDialogId)) && (this.promoCode != null)) {
            PromoCodeUtil.setPromoCode(this.promoCode);
            dismissPushDialog();
        }
        if (dialogTag.equals(enableLocationDialogId)) {
            this.gotoLocationSettings();
            // The user is not asked again once they have gone to location settings.
            showEnableLocationDialog = false;
        }
        if (dialogTag.equals(reviewDialogId)) {
            this.disableShowReviewDialog();
            // Future review prompts are disabled before the store opens.
            this.gotoGooglePlayStore();
        }
        showDialog = true;
    }

    @Override
    public void onCancel(View v, String dialogTag) {
        // Cancel only forgets ids and flags; unlike onOk it opens no settings or store screen.
        if (this.pniNetworkDialogId != null && this.pniNetworkDialogId.equals(dialogTag)) {
            this.pniNetworkDialogId = null;
        }
        if (this.pushDialogId != null && dialogTag.equals(this.pushDialogId)) {
            this.dismissPushDialog();
        }
        if (dialogTag.equals(enableLocationDialogId)) {
            showEnableLocationDialog = false;
        }
        if (dialogTag.equals(reviewDialogId)) {
            this.disableShowReviewDialog();
        }
        showDialog = true;
    }

    @Override
    public void onAuxiliary(View v, String dialogTag) {
        // Handles the review dialog's auxiliary button by asking UserPrefs to offer the review
        // again at the next order.
        if (dialogTag.equals(reviewDialogId)) {
            UserPrefs userPrefs = new UserPrefs();
            userPrefs.setShowReviewDialogNextOrder();
        }
    }

    protected void handleNetworkStateChange(final NetworkConnectionEvent event) {
        // Bus events may arrive off the UI thread, so all handling is posted to it.
        this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // A connected event cancels any pending delayed dialog and dismisses a
                        // shown one, which also reopens the gate when it is found.
                        if (event.getType().equals("networkConnectedEvent")) {
                            clearNetworkLossTimer();
                            hideProgressDialog();
                            dismissPniDialog(pniNetworkDialogId);
                            return;
                        }

                        // Other types go through checkAndShowNetworkLossDialog, which acts only on
                        // disconnects.
                        checkAndShowNetworkLossDialog(event.getType());
                    }
                }
        );
    }

    @Override
    public void setBusSubscribers() {
        super.setBusSubscribers();

        // Skips subscribing when the inherited list is the shared immutable
        // Collections.EMPTY_LIST, where add would throw UnsupportedOperationException.
        if (busSubscribers != Collections.EMPTY_LIST) {
            busSubscribers.add(
                    new Object() {
                        @Subscribe
                        public void networkConnectionListener(
                                NetworkConnectionEvent
                                        event) {
                            handleNetworkStateChange(event);
                        }

                        @Subscribe
                        public void receivePushPromoListener(ReceivePushPromoEvent event) {
                            // The code and message come straight from the event; pending promo
                            // data is cleared so onResume does not show the same promo again.
                            promoCode = event.getPromoCode();
                            showPushNotificationDialog(event.getMessage());
                            PniApp.getInstance().getState().clearPendingPromoData();
                        }

                    }
            );
        }
    }

    public void showAtomErrorDialog(int projectCount) {
        // Posted to the UI thread so it can be called from background work; the gate is checked
        // when the runnable runs, not when it is posted.
        this.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog) {
                            BasePniDialog.Builder builder = new BasePniDialog.Builder(R.string.pni_atom_error_dialog_body);
                            builder.setCancelButtonText(R.string.pni_cancel_upper)
                                    .setOkButtonText(R.string.pni_retry_upper)
                                    .setTitle(R.string.pni_atom_error_dialog_title);
                            atomErrorDialogId = builder.getDialogId();
                            showPniDialog(builder);
                        }
                    }
                }
        );
    }

    /**
     * Cancel stops a pending task from running; setting the field to null lets
     * checkAndShowNetworkLossDialog schedule again.
     */
    final void clearNetworkLossTimer() {
        if (networkLossTimer != null) {
            networkLossTimer.cancel();
            networkLossTimer = null;
        }
    }
}
