/*
 * Runs a runtime-permission request for the group of permissions a subclass names, using the
 * Permiso library, and reports the outcome to a PermissionsListener. The two-argument
 * requestPermissions first checks the system grant state; if anything is missing it either shows a
 * rationale dialog or goes straight to Permiso, whose answer arrives in onPermissionResult. Each
 * outcome is copied into the shared PniPermissionsManager set and into a per-subclass UserPrefs
 * flag that separates a first permanent denial from a repeated one. The listener must be set by
 * requestPermissions(boolean, listener) before any result or dialog callback fires, since every
 * outcome path calls it.
 */
package com.selneza.android.photo.permissions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.greysonparrelli.permiso.Permiso;
import com.greysonparrelli.permiso.PermisoDialogFragment;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.util.UserPrefs;

import java.util.Arrays;

public abstract class BasePermissions implements Permiso.IOnPermissionResult {

    /**
     * Static, so each subclass constructor overwrites the one value shared by every instance.
     */
    protected static String TAG = BasePermissions.class.getSimpleName();
    private Activity activity;
    private PermissionsDialogData data;
    private PermissionsListener listener;
    /**
     * Callbacks for the pre-request rationale dialog: OK starts the Permiso request, cancel
     * withdraws it and reports a plain denial.
     */
    private final PermisoDialogFragment.IOnCloseListener requestPermissionsListener =
            new PermisoDialogFragment.IOnCloseListener() {
                @Override
                public void onClose() {
                    Permiso.getInstance().requestPermissions(
                            BasePermissions.this, getPermissionsList());
                }

                @Override
                public void onCancel() {
                    Permiso.getInstance().cancelRequestPermissions(
                            BasePermissions.this, getPermissionsList());
                    permissionDenied();
                }
            };

    /**
     * Callbacks for the permanently-denied dialog: OK sends the user to this app's system settings
     * page, cancel reports a plain denial.
     */
    private final PermisoDialogFragment.IOnCloseListener permDeniedListener =
            new PermisoDialogFragment.IOnCloseListener() {
                @Override
                public void onClose() {
                    Intent intent = new Intent();
                    intent.setAction(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI with this app's package name opens the settings screen on this
                    // app's details; the activity's result comes back under
                    // PERMISSIONS_SETTINGS_REQUEST.
                    Uri uri = Uri.fromParts("package",
                            getActivity().getPackageName(), null);
                    intent.setData(uri);
                    getActivity().startActivityForResult(intent, RequestCodeConstants.PERMISSIONS_SETTINGS_REQUEST);
                }

                @Override
                public void onCancel() {
                    Permiso.getInstance().cancelRequestPermissions(
                            BasePermissions.this, getPermissionsList());
                    permissionDenied();
                }
            };
    /**
     * Set when this class shows its own dialog, so the next rationale request from Permiso is
     * answered without showing a second one.
     */
    private boolean dialogIsShowing = false;

    public BasePermissions(Activity activity, PermissionsDialogData data) {
        this.data = data;
        this.activity = activity;
        // Permiso needs the current activity before it can request permissions or show dialogs.
        Permiso.getInstance().setActivity(this.activity);
    }

    /**
     * Stores the listener, then reports granted at once if every permission is held; otherwise
     * showDialog chooses between a rationale dialog first and a direct request.
     */
    public void requestPermissions(boolean showDialog, PermissionsListener listener) {
        this.listener = listener;

        if (hasPermissions()) {
            permissionsGranted();
        } else {
            showPermissionsDialog(showDialog);
        }
    }

    /**
     * Rechecks with the listener from an earlier call and never asks the user: a missing
     * permission is reported as a plain denial.
     */
    public void requestPermissions() {
        if (listener == null) {
            throw new NullPointerException("Must have valid listener!");
        }

        if (hasPermissions()) {
            permissionsGranted();
        } else {
            permissionDenied();
        }
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * Below API 23 the loop is skipped and true is returned; from 23 on, the first permission not
     * granted ends the check with false.
     */
    public boolean hasPermissions() {
        boolean permissionsGranted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : getPermissionsList()) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
        }

        return permissionsGranted;
    }

    /**
     * Marks the group denied in the shared set before notifying the listener, so the listener sees
     * the updated set.
     */
    final void permissionDenied() {
        PniPermissionsManager.getInstance().denyPermissions(Arrays.asList(getPermissionsList()));
        listener.onPermissionsDenied();
    }

    private void permissionPermanentDenied() {
        PniPermissionsManager.getInstance().denyPermissions(Arrays.asList(getPermissionsList()));
        listener.onPermanentlyDenied();
    }

    @Override
    public void onPermissionResult(Permiso.ResultSet resultSet) {
        // All granted wins; otherwise a permanent denial is reported only on its second
        // occurrence, and anything else is a plain denial.
        if (resultSet.areAllPermissionsGranted()) {
            permissionsGranted();
        } else if (isPermanentlyDenied(resultSet)) {
            permissionPermanentDenied();
        } else {
            permissionDenied();
        }
    }

    @Override
    public void onRationaleRequested(Permiso.IOnRationaleProvided callback, String... permissions) {
        // Once this class has shown its own dialog, the rationale counts as given: the callback
        // continues the request and the flag is cleared for the next round.
        if (dialogIsShowing) {
            callback.onRationaleProvided();
            dialogIsShowing = false;
        } else {
            showRationaleDialog(callback, permissions);
        }
    }

    // The first permanent denial is only recorded in the prefs; a later one is reported.
    private boolean isPermanentlyDenied(Permiso.ResultSet resultSet) {
        // Only the first permanently denied permission in the list is checked. Example: with the
        // prefs flag false, a permanent denial sets it true and returns false, so a plain denial
        // is reported; the next permanent denial finds it true and returns true.
        boolean permDenied = false;
        for (String perm : getPermissionsList()) {
            if (resultSet.isPermissionPermanentlyDenied(perm)) {
                UserPrefs prefs = new UserPrefs();
                if (!prefs.isPermananentlyDenied(getUserPrefsKey())) {
                    prefs.setPermanentlyDenied(getUserPrefsKey(), true);
                } else {
                    permDenied = true;
                }
                break;
            }
        }
        return permDenied;
    }

    private void permissionsGranted() {
        // Resetting the flag makes a later permanent denial count as a first one again.
        new UserPrefs().setPermanentlyDenied(getUserPrefsKey(), false);
        PniPermissionsManager.getInstance().grantPermissions(Arrays.asList(getPermissionsList()));
        listener.onPermissionsGranted();
    }

    /**
     * All four values are string resource IDs, passed to the builder as ints.
     */
    private PermisoDialogFragment.Builder getBuilder(PermissionsDialogData data) {
        int title = data.getTitle();
        int message = data.getMessage();
        int okText = data.getOkButtonText();
        int cancelText = data.getCancelText();

        return new PermisoDialogFragment.Builder(title, message, okText)
                .setCancelButtonText(cancelText);
    }

    private void showRationaleDialog(Permiso.IOnRationaleProvided callback, String... permissions) {
        // Passing Permiso's callback lets closing this dialog continue the pending request.
        Permiso.getInstance().showRationaleInDialog(
                getBuilder(data), callback, null, this, permissions);
    }

    protected void showPermissionsDialog(boolean showDialog) {
        // Without a dialog, calling onClose directly starts the Permiso request just as pressing
        // OK would.
        if (!showDialog) {
            requestPermissionsListener.onClose();
        } else {
            Permiso.getInstance().showRationaleInDialog(
                    getBuilder(data), null, requestPermissionsListener,
                    this, getPermissionsList());
            dialogIsShowing = true;
        }
    }

    /**
     * Uses the subclass's denied-dialog text; OK opens the app settings through
     * permDeniedListener.
     */
    public void showPermDeniedDialog() {
        Permiso.getInstance().showRationaleInDialog(
                getBuilder(getPermDeniedData()), null, permDeniedListener,
                this, getPermissionsList());
        dialogIsShowing = true;
    }

    /**
     * Every permission in this array is checked, requested, granted or denied together as one
     * group.
     */
    protected abstract String[] getPermissionsList();

    /**
     * Key for the flag that records a first permanent denial of this group.
     */
    protected abstract UserPrefs.UserPrefKey getUserPrefsKey();

    protected abstract PermissionsDialogData getPermDeniedData();
}
