package com.eldalix.app.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.eldalix.app.android.ca.R;

/**
 * The location permission: check, request (request code {@link #REQUEST_CODE_LOCATION}, answered in
 * the requesting fragment's onRequestPermissionsResult) and the "denied" prompt.
 */
public class PermissionUtils {

    public static final boolean USES_RUNTIME_PERMISSIONS_MODEL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    public static final int REQUEST_CODE_LOCATION = 101;

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean isLocationGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocation(Fragment fragment) {
        GeneralPreferences.getInstance().setHasRequestedLocationPermission(true);
        fragment.requestPermissions(LOCATION_PERMISSIONS, REQUEST_CODE_LOCATION);
    }

    /**
     * True while asking again makes sense: before the first request, and while the system still
     * offers the dialog (the user has not chosen "don't ask again").
     */
    public static boolean shouldShowLocationRationale(Activity activity) {
        return !GeneralPreferences.getInstance().getHasRequestedLocationPermission()
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Tells that location access is off for the app and offers its system settings.
     */
    public static void showLocationDenied(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.FindAStore_LocationDisabled_Title)
                .setMessage(R.string.FindAStore_LocationDisabled_Content)
                .setNegativeButton(R.string.FindAStore_LocationDisabled_Button_Close, null)
                .setPositiveButton(R.string.FindAStore_LocationDisabled_Button_Settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null)));
                    }
                })
                .show();
    }
}
