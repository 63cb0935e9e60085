/*
 * Stand-in for the Dropbox SDK's OAuth2 sign-in (com.dropbox.core.android.Auth; sign-in is not rebuilt): the
 * sign-in screen is the stand-in picker stubs.signin.AccountPickerActivity, which returns at once, and the app
 * key's token is granted at once.
 */
package com.dropbox.core.android;

import android.content.Context;
import android.content.Intent;

public class Auth {

    private static String token;

    public static void startOAuth2Authentication(Context context, String appKey) {
        token = "standin-dbx-" + appKey;
        Intent intent = new Intent(context, stubs.signin.AccountPickerActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getOAuth2Token() {
        return token;
    }
}
