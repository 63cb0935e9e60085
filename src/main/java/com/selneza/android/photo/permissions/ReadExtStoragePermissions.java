/*
 * Requests READ_EXTERNAL_STORAGE through BasePermissions, giving the base constructor the storage
 * request dialog and returning the storage prefs key and denied-dialog text from the overrides.
 */
package com.selneza.android.photo.permissions;

import android.Manifest;
import android.app.Activity;

import com.selneza.android.photo.util.UserPrefs;

public class ReadExtStoragePermissions extends BasePermissions {

    public ReadExtStoragePermissions(Activity activity) {
        super(activity, PermissionsDialogData.READ_EXT_STORAGE);
        TAG = ReadExtStoragePermissions.class.getSimpleName();
    }

    @Override
    protected String[] getPermissionsList() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected UserPrefs.UserPrefKey getUserPrefsKey() {
        // Separate from the other groups' keys, so this group's first-denial flag is tracked on
        // its own.
        return UserPrefs.UserPrefKey.READ_STORAGE_PERM_DENIED_KEY;
    }

    @Override
    protected PermissionsDialogData getPermDeniedData() {
        return PermissionsDialogData.READ_EXT_STORAGE_PERM_DENIED;
    }
}
