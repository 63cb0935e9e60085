/*
 * Requests the single GET_ACCOUNTS permission through BasePermissions, giving the base constructor
 * the accounts request dialog and returning the matching prefs key and denied-dialog text from the
 * three overrides.
 */
package com.selneza.android.photo.permissions;

import android.Manifest;
import android.app.Activity;

import com.selneza.android.photo.util.UserPrefs;

public class GetAccountsPermissions extends BasePermissions {

    public GetAccountsPermissions(Activity activity) {
        super(activity, PermissionsDialogData.GET_ACCOUNTS);
        TAG = GetAccountsPermissions.class.getSimpleName();
    }

    @Override
    protected String[] getPermissionsList() {
        return new String[]{Manifest.permission.GET_ACCOUNTS};
    }

    @Override
    protected UserPrefs.UserPrefKey getUserPrefsKey() {
        return UserPrefs.UserPrefKey.GET_ACCT_PERM_DENIED_KEY;
    }

    @Override
    protected PermissionsDialogData getPermDeniedData() {
        return PermissionsDialogData.GET_ACCT_PERM_DENIED;
    }
}
