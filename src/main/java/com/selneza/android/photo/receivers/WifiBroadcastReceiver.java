/*
 * Logs Wi-Fi state changes at debug level. onReceive reads the state extra from the broadcast
 * intent, maps it to a short description and writes "WiFi is <description>" to the log; it changes
 * no state.
 */
package com.selneza.android.photo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

public class WifiBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = WifiBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        int   wifiState     = extractWifiState(intent);
        String msg           = makeMessageText(wifiState);
        Log.d(TAG, msg);
    }

    private static String makeMessageText(int state) {
        String msg = "WiFi is " + getWifiStateDescription(state);
        return msg;
    }

    private static String getWifiStateDescription(int state) {
        String msg;

        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
                msg = "enabled";
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                msg = "getting enabled";
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                msg = "disabled";
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                msg = "switching off";
                break;
            // Covers WIFI_STATE_UNKNOWN and any other value, including the -1 default from
            // extractWifiState.
            default:
                msg = "not working properly"; //UNKNOWN
                break;
        }
        return msg;
    }

    private static int extractWifiState(Intent intent) {
        // Returns -1 when the intent lacks the extra; that value matches no case above, so the log
        // reads "WiFi is not working properly".
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
        return  state;
    }

}
