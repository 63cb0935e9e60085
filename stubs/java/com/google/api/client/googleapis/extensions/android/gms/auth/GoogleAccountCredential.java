/*
 * Stand-in for the sign-in part of google-api-client-android's GoogleAccountCredential (the served class needs
 * the Play-services app and Google's token service, which are not rebuilt here). Own code written from the app's
 * callers: the account picker is the stand-in stubs.signin.AccountPickerActivity, which picks an account at once;
 * any picked name stays selected, and getToken() hands out a token for it at once.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;
import android.content.Intent;

import com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {

    private final Context context;
    private final String scope;
    private String accountName;

    private GoogleAccountCredential(Context context, String scope) {
        this.context = context;
        this.scope = scope;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        StringBuilder scope = new StringBuilder("oauth2:");
        for (String s : scopes) {
            scope.append(scope.length() > 7 ? " " : "").append(s);
        }
        return new GoogleAccountCredential(context, scope.toString());
    }

    public Intent newChooseAccountIntent() {
        return new Intent(context, stubs.signin.AccountPickerActivity.class);
    }

    public String getSelectedAccountName() {
        return accountName;
    }

    public GoogleAccountCredential setSelectedAccountName(String accountName) {
        this.accountName = accountName;
        return this;
    }

    public GoogleAccountManager getGoogleAccountManager() {
        return new GoogleAccountManager(context);
    }

    /** A token for the selected account and the asked scopes. */
    public String getToken() throws java.io.IOException, com.google.android.gms.auth.GoogleAuthException {
        if (accountName == null) {
            throw new com.google.android.gms.auth.GoogleAuthException("no account selected");
        }
        return "standin." + Integer.toHexString((accountName + scope).hashCode());
    }

    @Override
    public void initialize(HttpRequest request) throws java.io.IOException {
        try {
            request.getHeaders().setAuthorization("Bearer " + getToken());
        } catch (com.google.android.gms.auth.GoogleAuthException e) {
            throw new java.io.IOException(e);
        }
    }
}
