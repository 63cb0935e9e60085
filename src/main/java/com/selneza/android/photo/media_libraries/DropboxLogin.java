/*
 * Drives Dropbox OAuth2 login from an activity. displayLogin clears the stored token and opens the
 * Dropbox auth screen, and the activity must then call handleOnResume when it resumes. If Auth now
 * yields a token, it is saved and the login callback runs; otherwise the resume counts as a
 * cancel. getAuthorizedNewDropboxManager later builds a DropboxManager from the saved token.
 */
package com.selneza.android.photo.media_libraries;

import android.app.Activity;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.dropbox.core.android.Auth;
import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.Managers.DropboxManager;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.utility.Log;

public class DropboxLogin {

    private static final String LOG_TAG = DropboxLogin.class.getCanonicalName() + ".LOG";

    private DropboxLoginCallback loginCallback;
    private boolean isLoginScreenInForeground = false;
    private boolean checkForLoginCancel = false;
    private Activity contextActivity = null;
    private UserPrefs userPrefs = new UserPrefs();
    private CloudMediaLibrary.CloudMediaCallback callback = null;

    public DropboxLogin(final Activity activity, CloudMediaLibrary.CloudMediaCallback callback) {
        contextActivity = activity;
        this.callback = callback;
    }

    public void displayLogin(final DropboxLoginCallback loginCallback) {
        isLoginScreenInForeground = true;
        this.loginCallback = loginCallback;
        // Clearing the cached token makes setAccessToken take the token from this new
        // authentication rather than an old one.
        userPrefs.setDropboxAccessToken(null);
        // The client key resource is passed without its first three characters.
        Auth.startOAuth2Authentication(contextActivity, contextActivity.getString(R.string.dropbox_client_key).substring(3));
    }

    public void handleOnResume() {
        // Only a resume after the login screen is handled; without a token it counts as a cancel.
        if (isLoginScreenInForeground) {
            if (setAccessToken()) {
                try {
                    // Both flags are reset before onLogin runs, so a failure inside it still ends
                    // the pending login.
                    isLoginScreenInForeground = false;
                    checkForLoginCancel = false;
                    loginCallback.onLogin(this);
                } catch(IllegalStateException e) {
                    Log.e(LOG_TAG, "Authentication Error");
                    callback.onLoginFail();
                }
            } else {
                // The first resume without a token only reports a cancel and sets this flag; a
                // second one in a row also finishes the activity.
                if (checkForLoginCancel) {
                    contextActivity.finish();
                }
                checkForLoginCancel = true;
                callback.onLoginCancel();
            }
        }
    }

    public DropboxManager getAuthorizedNewDropboxManager() {
        final DropboxManager dbxmanager;
        // Returns null when no token is cached or can be obtained; the app name is passed along
        // with the token.
        if (setAccessToken()) {
            dbxmanager = new DropboxManager(userPrefs.getDropboxAccessToken(), contextActivity.getString(R.string.app_name));
            return dbxmanager;
        }
        return null;
    }

    private boolean setAccessToken() {
        if (TextUtils.isEmpty(userPrefs.getDropboxAccessToken())) { // cache not found in local storage, query dropbox api
            String accessToken = Auth.getOAuth2Token();
            if (!TextUtils.isEmpty(accessToken)) {
                userPrefs.setDropboxAccessToken(accessToken);
            } else {
                Crashlytics.log("failed to get OAuthToken!");
                Crashlytics.logException(new IllegalStateException("failed to get OAuthToken!"));
                // An empty token is logged to Crashlytics as a non-fatal exception before failure
                // is reported.
                return false;
            }
        }
        return true;
    }

    public interface DropboxLoginCallback {
        void onLogin(DropboxLogin dropboxLogin);
    }
}
