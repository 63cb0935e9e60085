/*
 * Receives the outcome of a BasePermissions request: plain denial, permanent denial or grant.
 */
package com.selneza.android.photo.permissions;

public interface PermissionsListener {
    void onPermissionsDenied();

    void onPermanentlyDenied();

    void onPermissionsGranted();
}
