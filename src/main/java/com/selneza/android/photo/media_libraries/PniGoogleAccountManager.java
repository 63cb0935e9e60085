package com.selneza.android.photo.media_libraries;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.garritia.GoogleDriveManager;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.IActivityResultHandler;
import com.selneza.android.photo.ui.choosePhotoScreen.ChoosePhotoActivity;
import com.selneza.android.photo.util.StringUtil;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.api.helpers.Pni;
import com.selneza.interfaces.TokenListener;
import com.selneza.utility.Log;
import com.selneza.utility.PniClassUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton that runs the Google sign-in flow, keeps the token in UserPrefs and
 * listens for device account changes. It also handles activity results, so it must be registered
 * with the hosting activity.
 */
final public class PniGoogleAccountManager extends BroadcastReceiver implements IActivityResultHandler {
    private static final String TAG = PniGoogleAccountManager.class.getSimpleName();

    /**
     * ChoosePhotoActivity passes its results here, and onActivityResult tells them apart only by
     * these codes. They must not clash with other request codes the host activity uses.
     */
    private static final int REQUEST_ACCOUNT_PICKER = 1001;
    private static final int REQUEST_RECOVER_PLAY_SERVICES_ERROR = 1002;
    private static final int REQUEST_PLAY_SERVICES_UPGRADE = 1003;
    private static final int REQUEST_AUTHORIZATION = 1004;
    private static final String SCOPE_PICASA = "https://picasaweb.google.com/data/";
    private static PniGoogleAccountManager instance = null;

    private boolean isLoginInProgress = false;
    private boolean isRegistered = false;
    Activity activity;
    volatile PniGoogleAccountListener listener;
    GoogleAccountCredential credential;
    volatile String authToken = null;
    UserPrefs userPrefs;
    /**
     * One background thread runs all token fetches in turn. credential.getToken blocks, so it
     * cannot run on the UI thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    private PniGoogleAccountManager() {
        initScopes();
        userPrefs = new UserPrefs();
    }

    /**
     * This should always be called prior to the user of this class getting called.
     */
    static public void register(final Activity activity, PniGoogleAccountListener listener) {

        // This must come before the next line. Touching InstanceHolder runs its static
        // initializer, which creates the singleton, so instance is non-null only from here on.
        InstanceHolder.registerInstance(activity, listener);
        //register the account changed listener
        instance.registerAccountChangedListener(activity);

        // A non-null listener means the activity must be a ChoosePhotoActivity. Any other activity
        // fails this cast.
        if (listener != null) {
            //register this as the result handler for the choose photo activity
            ((ChoosePhotoActivity) activity).registerActivityResultHandler(getManager());
        }
    }

    /**
     * Use this to get the instance of PniGoogleAccountManager
     */
    static public PniGoogleAccountManager getManager() {
        PniGoogleAccountManager returnManager = InstanceHolder.get();

        // Requires register to have set activity. It is null again after logout or
        // handleActivityDestroyed.
        PniClassUtil.checkNotNull(returnManager.activity);

        // A listener cleared by handleActivityDestroyed is replaced with a FakeListener, so
        // callers get a non-null listener.
        if (returnManager.listener == null) {
            InstanceHolder.setListener(null);
        }

        return returnManager;
    }

    /**
     * InstanceHolder's static initializer calls this. The first use of InstanceHolder therefore
     * creates the instance.
     */
    static PniGoogleAccountManager getInstance() {
        if (instance == null) {
            instance = new PniGoogleAccountManager();
        }

        return instance;
    }

    /**
     * Built with the application context so the credential outlives any activity. Both scopes are
     * requested together in a single token.
     */
    private void initScopes() {
        List<String> scopes = new ArrayList<String>();

        scopes.add("https://www.googleapis.com/auth/drive");
        scopes.add(SCOPE_PICASA);

        credential = GoogleAccountCredential
                .usingOAuth2(PniApp.getInstance(), scopes);
    }

    /**
     * Checks to see if auth token is valid
     *
     * @return returns true if the token is valid, and false if its not
     */
    private boolean isTokenValid() {
        // Valid here only means a token is stored; it is not checked with the server (see
        // validateToken). As a side effect this reloads authToken from prefs.
        authToken = userPrefs.getGoogleAccountToken();
        return authToken != null;
    }

    /**
     * Checks to see if account is valid
     *
     * @return returns true if the account is valid, and false if its not
     */
    private boolean isAccountIsValid() {
        return (userPrefs.getGoogleAccount() != null);
    }

    /**
     * Checks to see if token is valid, and if it is we log us in with success
     * if it isn't let's go get a new token
     */
    private void validateTokenForLogin() {
        if (isTokenValid()) {
            onLoginSuccess();
        } else {
            retrieveTokenService();
        }
    }

    /**
     * Makes Google Authentication available for the application using the activity referenced to generate the listener
     */
    public void login() {
        // registerUsername runs only when an account is stored. It fails when the credential
        // cannot match that name to an account on the device.
        if (isAccountIsValid() && registerUsername()) {
            validateTokenForLogin();
        } else {
            // Drops any token left from an earlier account before a new account is picked.
            removeToken();
            updatePlayServicesOrShowPicker();
        }
    }

    private void removeToken() {
        userPrefs.removeGoogleAccountToken();
        authToken = null;
    }


    private void showPicker() {
        // Stops a second picker from opening while one is on screen. onActivityResult resets the
        // flag on both OK and cancel for REQUEST_ACCOUNT_PICKER.
        if (!isLoginInProgress) {
            activity.startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
            isLoginInProgress = true;
        }
    }

    private void showPlayServicesUpdate(int statusCode) {
        showPlayServicesError(statusCode);
    }

    private void updatePlayServicesOrShowPicker() {
        int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (playServicesStatus != ConnectionResult.SUCCESS) {
            // A resolvable error shows the update dialog. Its OK result arrives as
            // REQUEST_PLAY_SERVICES_UPGRADE and then opens the picker.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(playServicesStatus)) {
                showPlayServicesUpdate(playServicesStatus);
            } else {
                listener.onAuthenticationError(new IOException("Failed to Update Google Play Services"));
            }
        } else {
            showPicker();
        }
    }

    /**
     * Registers a receiver to notify us when the accounts on the device change
     */
    private void registerAccountChangedListener(final Context context) {
        if (!isRegistered) {
            final IntentFilter filter = new IntentFilter();

            // Same action as AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION.
            filter.addAction("android.accounts.LOGIN_ACCOUNTS_CHANGED");
            // Registered on the application context so the receiver does not depend on the
            // activity's lifecycle. isRegistered keeps it from being registered twice.
            context.getApplicationContext().registerReceiver(this, filter);

            this.isRegistered = true;
        }
    }

    /**
     * Handles all the clean of the objects associated with the Google Account Manager
     */
    public void handleActivityDestroyed() {
        // Only drops references so the activity can be collected. The stored account and token
        // stay in UserPrefs.
        activity = null;
        listener = null;
    }

    /**
     * Convenience method to allow us to determine if we have a valid account
     */
    public boolean isLoggedIn() {
        return (isAccountIsValid() && isTokenValid());
    }

    /**
     * Unauthorizes the application for the content
     */
    public void logout() {
        // Removes the stored account name and the in-memory token.
        clearGoogleAccount();

        // clear activity result and listener references from this object
        handleActivityDestroyed();
    }

    /**
     * Calls the callback to let the application know we have logged in
     */
    final void onLoginSuccess() {
        // Also called from the executor thread by retrieveTokenService, so onAuthenticated may run
        // off the UI thread.
        final PniGoogleAccountListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onAuthenticated(authToken);
        }
        registerAccountChangedListener(PniApp.getInstance());
    }

    /**
     * Satisfy the Activity Result Handler for ChoosePhotoActivity
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public GoogleDriveManager generateGoogleDriveManager() {

        // The credential can be missing its account name while prefs still hold one, so it is
        // restored from prefs. Null is returned only when no account is stored.
        if (StringUtil.isNullOrEmpty(credential.getSelectedAccountName())) {
            if (userPrefs.getGoogleAccount() == null) {
                return null;
            } else {
                registerUsername();
            }
        }

        return new GoogleDriveManager(credential);
    }

    /**
     * Validates the current token, and requests a new one if it is no longer valid
     */
    public void validateToken(final TokenListener listener) {
        // Asks the server about the token held in memory. An invalid token triggers a fresh
        // requestToken before the caller is told anything.
        Pni.get().validateGoogleToken(
                authToken,
                new TokenListener() {
                    @Override
                    public void onTokenValid() {
                        if (listener != null) {
                            listener.onTokenValid();
                        }
                    }

                    @Override
                    public void onTokenInvalid() {
                        // The old token is no good, so we'll request a new one.
                        requestToken(new RequestTokenListener() {
                            @Override
                            public void onTokenSuccess(String token) {
                                if (listener != null) {
                                    listener.onTokenValid();
                                }
                            }

                            @Override
                            public void onTokenFail() {
                                if (listener != null) {
                                    listener.onTokenInvalid();
                                }
                            }
                        });
                    }
                }
        );
    }

    public void requestToken(final RequestTokenListener listener) {

        // Invalidates the cached token first so getToken returns a new one instead of the same
        // stale value.
        credential.getGoogleAccountManager().invalidateAuthToken(authToken);
        removeToken();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the executor thread, so listener callbacks run there too.
                    authToken = credential.getToken();

                    userPrefs.setGoogleAccountToken(authToken);

                    if (listener != null) {
                        listener.onTokenSuccess(authToken);
                    }
                } catch (UserRecoverableAuthIOException userIOException) {
                    displayUserAuthorization(userIOException.getIntent());
                    if (listener != null) {
                        listener.onTokenFail();
                    }
                } catch (IOException connectionException) {
                    logError("There was a network error getting the Google Account auth token: ", connectionException);
                    if (listener != null) {
                        listener.onTokenFail();
                    }
                } catch (UserRecoverableAuthException userException) {
                    displayUserAuthorization(userException.getIntent());
                    if (listener != null) {
                        listener.onTokenFail();
                    }
                } catch (GoogleAuthException authEx) {
                    logError("Google Account user not authenticated: ", authEx);
                    if (listener != null) {
                        listener.onTokenFail();
                    }
                }
            }
        });
    }

    /**
     * With no token in memory this returns null and starts a background fetch, so the token is
     * only available on a later call. A present token is returned with the "OAuth " prefix.
     */
    public String getGoogleDriveToken() {
        String token = authToken;

        if (token == null) {
            requestToken(null);
        } else {
            token = "OAuth " + token;
        }

        return token;
    }


    public void displayUserAuthorization(final Intent intent) {
        // With no activity attached, the authorization prompt is dropped.
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_AUTHORIZATION);
        }
    }

    final void logError(String logMessage, Exception ex) {
        // A null exception message is appended as "null".
        Log.e(TAG, logMessage + ex.getMessage());
        Crashlytics.log(logMessage);
        Crashlytics.logException(ex);
    }

    /**
     * Sets the stored account name on the credential.
     *
     * @return true if the credential now has a selected account
     */
    private boolean registerUsername() {

        // GoogleAccountCredential resolves the name against device accounts. An unknown name
        // leaves getSelectedAccountName null.
        credential.setSelectedAccountName(userPrefs.getGoogleAccount());

        if (credential.getSelectedAccountName() == null) {
            Crashlytics.logException(new NullPointerException("Failed to register account: " + userPrefs.getGoogleAccount()));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the Google Play Services error dialog on the UI thread
     */
    public void showPlayServicesError(final int connectionStatusCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(
                        activity, connectionStatusCode, REQUEST_PLAY_SERVICES_UPGRADE,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling the Play Services dialog closes the screen.
                                activity.finish();
                            }
                        });
                dialog.show();
            }
        });
    }

    private void retrieveTokenService() {

        // Clears the old token so a failed fetch does not leave a stale one in prefs.
        removeToken();

        executor.execute(new Runnable() {
                             @Override
                             public void run() {
                                 try {
                                     authToken = credential.getToken();

                                     userPrefs.setGoogleAccountToken(authToken);

                                     onLoginSuccess();
                                 } catch (UserRecoverableAuthIOException userIOException) {
                                     displayUserAuthorization(userIOException.getIntent());
                                 } catch (IOException connectionException) {
                                     logError("There was a network error getting the Google Account auth token: ", connectionException);
                                     authToken = null;
                                     // Clears the stored account, so the next login goes back to
                                     // the picker.
                                     userPrefs.setGoogleAccount(authToken);
                                     final PniGoogleAccountListener currentListener = listener;
                                     if (currentListener != null) {
                                         currentListener.onAuthenticationError(connectionException);
                                     }
                                 } catch (UserRecoverableAuthException userException) {
                                     displayUserAuthorization(userException.getIntent());
                                 } catch (GoogleAuthException authEx) {
                                     logError("Google Account user not authenticated: ", authEx);
                                     authToken = null;
                                     userPrefs.setGoogleAccount(authToken);
                                     final PniGoogleAccountListener currentListener = listener;
                                     if (currentListener != null) {
                                         currentListener.onAuthenticationError(authEx);
                                     }
                                 }
                             }
                         }
        );
    }

    /**
     * Used with the startActivityForResult in order to differentiate what the result to our request
     *
     * @param requestCode     - Dependent on what we requested for
     * @param resultActionCode - whether or not the result was successful
     * @param data            - If need be in order to establish some state that need to occur during login
     */
    private void onActivityResult(int requestCode, int resultActionCode,
                                  Intent data) {
        // Outer switch on the result, inner on the request. Any other combination is ignored.
        switch (resultActionCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_ACCOUNT_PICKER:
                        isLoginInProgress = false;

                        // A picker result with RESULT_OK is expected to carry extras holding the
                        // account name.
                        String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                        if (accountName != null) {
                            userPrefs.setGoogleAccount(accountName);

                            registerUsername();

                            retrieveTokenService();
                        }

                        break;

                    case REQUEST_RECOVER_PLAY_SERVICES_ERROR:
                        onLoginSuccess();
                        break;
                    case REQUEST_PLAY_SERVICES_UPGRADE:
                        // Play Services is now current, so account selection continues.
                        showPicker();
                        break;
                    case REQUEST_AUTHORIZATION:
                        // The user granted consent, so the token fetch is retried.
                        retrieveTokenService();
                        break;
                }
                break;

            case Activity.RESULT_CANCELED:
                switch (requestCode) {
                    case REQUEST_PLAY_SERVICES_UPGRADE:
                    case REQUEST_AUTHORIZATION:
                        //let's bounce back to the previous activity
                        if (activity != null) {
                            activity.finish();
                        }

                        break;
                    case REQUEST_ACCOUNT_PICKER:
                        isLoginInProgress = false;

                        if (activity != null) {
                            activity.finish();
                        }

                        break;
                }
                break;
        }
    }

    /**
     * Removes account from the content provider
     */
    private void clearGoogleAccount() {
        userPrefs.removeGoogleAccount();
        credential.setSelectedAccountName(null);
        authToken = null;
    }

    /**
     * Called when a account is added or removed from the phone.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Nothing is checked when no account is stored.
        final String account = userPrefs.getGoogleAccount();

        if (account != null) {
            final Account[] accountList = AccountManager.get(PniApp.getInstance()).getAccounts();

            boolean found = false;

            for (Account a : accountList) {
                if (a.name.equals(account)) {
                    found = true;
                    break;
                }
            }

            // The stored account was removed from the device. Forgetting it makes the next login
            // open the picker.
            if (!found) {
                clearGoogleAccount();
            }
        }
    }

    public interface PniGoogleAccountListener {
        /**
         * We successfully had to get a token in order to authenticate with Google
         */
        public void onAuthenticated(String token);

        /**
         * Some error occured that caused us not to get a token.  This is the only way we know for now the user failed
         */
        public void onAuthenticationError(Throwable authError);
    }

    public interface RequestTokenListener {
        public void onTokenSuccess(String madeToken);
        public void onTokenFail();
    }

    /**
     * This class ensures that PniGoogleAccountManager is never null thus saving us from a lot of headaches so long as we don't attempt to use it before we register it
     */
    public static class InstanceHolder {
        //Only one instance will ever be allocated
        private static PniGoogleAccountManager manager;

        /**
         * Manager will become not null if it is null when this is called, because of this we do not need to check for null anywhere else
         */
        static {
            manager = PniGoogleAccountManager.getInstance();
        }

        /**
         * Use this to register a new instance, listener, and activity to begin using the objects in a safe fashion.
         */
        static public void registerInstance(Activity activity, PniGoogleAccountListener listener) {
            // Each register replaces the activity, so results and dialogs go to the most recently
            // registered one.
            manager.activity = activity;

            setListener(listener);
        }

        /**
         * After this, manager.listener is never null: a null argument becomes a FakeListener.
         */
        static void setListener(PniGoogleAccountListener listener) {
            PniGoogleAccountListener listenerObj = null;

            if (listener != null) {
                listenerObj = listener;
            } else {
                //this will result in the listener never being null if we pass in a null listener.  This guarantees that listener will never be null
                listenerObj = new FakeListener();
            }
            manager.listener = listenerObj;
        }

        static public PniGoogleAccountManager get() {
            return manager;
        }

        /**
         * Assumes nothing, and does nothing ;)
         */
        static class FakeListener implements PniGoogleAccountListener {
            @Override
            public void onAuthenticated(final String token) {

            }

            @Override
            public void onAuthenticationError(final Throwable throwable) {

            }
        }
    }
}
