/*
 * Keeps a process-wide, lazily created set of the permission names the app currently treats as
 * granted, updated by BasePermissions after each request outcome. The set starts with the
 * location, accounts and storage permissions present, so each reads as granted until a request for
 * its group is denied.
 */
package com.selneza.android.photo.permissions;

import android.Manifest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PniPermissionsManager {

    private static PniPermissionsManager INSTANCE;
    /**
     * A name absent from the set reads as denied, including any name never added.
     */
    private Set<String> permissionSet = new HashSet<>();

    private PniPermissionsManager() {
        setDefaultPermissions();
    }

    public static PniPermissionsManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PniPermissionsManager();
        }
        return INSTANCE;
    }

    private void setLocationsPermissions() {
        permissionSet.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionSet.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void setContactsPermissions() {
        permissionSet.add(Manifest.permission.GET_ACCOUNTS);
    }

    private void setStoragePermissions() {
        permissionSet.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void setDefaultPermissions() {
        setLocationsPermissions();
        setContactsPermissions();
        setStoragePermissions();

    }

    public boolean isPermissionGranted(String permission) {
        return permissionSet.contains(permission);
    }

    public boolean isPermissionDenied(String permission) {
        return !isPermissionGranted(permission);
    }

    public void denyPermission(String permission) {
        permissionSet.remove(permission);
    }

    /**
     * Removing a name not in the set, or adding one already present, leaves the set unchanged.
     */
    public void denyPermissions(List<String> permissions) {
        for (String permission : permissions) {
            denyPermission(permission);
        }
    }

    public void grantPermission(String permission) {
        permissionSet.add(permission);
    }

    public void grantPermissions(List<String> permissions) {
        for (String permission : permissions) {
            grantPermission(permission);
        }
    }
}
