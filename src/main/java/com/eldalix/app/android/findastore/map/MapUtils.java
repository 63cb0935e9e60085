/*
 * Checks whether device location is switched on and, if it is not, offers a dialog that leads to
 * the system location settings. From KitKat onward the check reads the single location-mode
 * setting; on older versions it reads the list of allowed providers.
 */
package com.eldalix.app.android.findastore.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.eldalix.app.android.ca.R;

class MapUtils
{
    static boolean isLocationEnabled(@NonNull Context context)
    {
        boolean result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            try
            {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

                // Any mode other than off counts as enabled, including single-source modes.
                result = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
            }
            catch (Settings.SettingNotFoundException e)
            {
                // A missing setting is treated as location being off.
                return false;
            }
        }
        else
        {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // A null or empty provider list means no provider is allowed, so location counts as
            // disabled.
            result = !TextUtils.isEmpty(locationProviders);
        }

        return result;
    }

    /**
     * Takes the fragment. The dialog is shown only while the fragment has a view, so a call after
     * the view is destroyed does nothing.
     */
    static void showEnableLocationServicesDialog(final FindAStoreFragment activity)
    {
        if (activity.getView() != null)
        {
            new AlertDialog.Builder(activity.getActivity())
                .setTitle(R.string.LocationServices_DisabledPrompt_Title)
                .setMessage(R.string.LocationServices_DisabledPrompt_Body)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.Settings, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Opens the system location source settings. Location is not checked again
                        // when the user returns.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .show();
        }
    }
}
