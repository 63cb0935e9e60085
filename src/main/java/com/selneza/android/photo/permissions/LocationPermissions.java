/*
 * Requests fine and coarse location together through BasePermissions, using the GPS request
 * dialog, prefs key and denied-dialog text.
 */
package com.selneza.android.photo.permissions;

import android.Manifest;
import android.app.Activity;

import com.selneza.android.photo.util.UserPrefs;

public class LocationPermissions extends BasePermissions {

    public LocationPermissions(Activity activity) {
        super(activity, PermissionsDialogData.GPS);
        TAG = LocationPermissions.class.getSimpleName();
    }

    @Override
    protected String[] getPermissionsList() {
        // Both must be granted: hasPermissions fails if either is missing, and a result with only
        // one granted counts as denied.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    @Override
    protected UserPrefs.UserPrefKey getUserPrefsKey() {
        return UserPrefs.UserPrefKey.GPS_PERM_DENIED_KEY;
    }


    @Override
    protected PermissionsDialogData getPermDeniedData() {
        return PermissionsDialogData.GPS_PERM_DENIED;
    }

}
