/*
 * Tracks whether the device has an active network and tells interested parties when that changes.
 * As a broadcast receiver, it reads the network state from each incoming intent and refreshes the
 * cached active-network info. Only when the connected flag flips does it push CONNECTED or
 * DISCONNECTED to the Pni helper, if one exists, and to every registered listener. The flag, the
 * cached info and the listener list are static, so all instances and the static helpers share
 * them. init primes the flag from ConnectivityManager without notifying anyone.
 */
package com.selneza.android.photo.util;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.selneza.android.photo.PniApp;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.NetworkConnectionEnum;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityUtil extends BroadcastReceiver {
	/**
	 * Cached result of the last check; getNetworkState reads it, and each broadcast compares it
	 * before and after the update to decide whether to notify.
	 */
	private static boolean isConnected = false;
	private static NetworkInfo networkInfo;
	/**
	 * Set once the active network's type differs from the cached one; nothing here sets it back to
	 * false.
	 */
	private static boolean networkTypeChanged;

	private static List<NetworkListener> networkListeners = null;

	public interface NetworkListener {
		public void onNetworkStateChange(NetworkConnectionEnum networkState);
	}

	/**
	 * Each new instance replaces the static listener list, so listeners registered through an
	 * earlier instance are no longer notified.
	 */
	public ConnectivityUtil() {
		networkListeners = new ArrayList<NetworkListener>();
	}

	public void addListener(NetworkListener listener) {
		networkListeners.add(listener);
	}

    /**
     * Asks ConnectivityManager directly on every call and ignores the cached flag; a null active
     * network counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
    	ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
    	return activeNetwork != null && activeNetwork.isConnected();
      }

	@Override
	public void onReceive(Context context, Intent intent) {
    	// The state comes from the broadcast's network-info extra, while the cached info is
    	// refreshed from the currently active network before the flag is updated.
    	State networkState = ((NetworkInfo) intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO)).getState();
    	setNetworkInfo();
    	setConnectionStateAndNotify(networkState);
	}

	/**
	 * Forwards to the Pni helper only when one exists, then to the listeners in registration
	 * order.
	 */
	private static void notifyNetworkStateChange(NetworkConnectionEnum state, String description) {
		if(Pni.get() != null) {
			Pni.get().networkStateChanged(state);
		}
		for (NetworkListener listener : networkListeners) {
			listener.onNetworkStateChange(state);
	    }
	}

	/**
	 * Logs the action, the component and every extra key/value pair of an intent under the given
	 * tag, or "no extras" when the bundle is absent.
	 */
	private void dumpNetworkInfo(Intent intent, String tag) {
		Log.i(tag, "action: " + intent.getAction());
		Log.i(tag, "component: " + intent.getComponent());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key: extras.keySet()) {
				Log.i(tag, "key [" + key + "]: " + extras.get(key));
			}
		} else {
			Log.i(tag, "no extras");
		}
	}


	public static void init() {
		setNetworkInfo();
    	// Passing null makes setConnectionState query ConnectivityManager instead of using a
    	// broadcast state; no one is notified here.
    	setConnectionState(null);
	}

	private static void setConnectionStateAndNotify(State networkState) {
    	boolean wasConnected = isConnected;

    	setConnectionState(networkState);
    	// Only a flip triggers a notification. A move from wifi to mobile that stays CONNECTED
    	// leaves isConnected true and sends nothing, while CONNECTED followed by DISCONNECTED
    	// sends DISCONNECTED.
    	boolean notify = wasConnected != isConnected;
    	if (networkInfo != null && networkTypeChanged && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
    		// a switch to wifi triggers no extra notification
    	}
    	if (notify) {
    		notifyConnectionState();
    	}
	}

	private static void setNetworkInfo() {
    	ConnectivityManager connManager = (ConnectivityManager)PniApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
        	// A null active network never marks a type change but still replaces the cached info
        	// with null.
        	NetworkInfo ni = connManager.getActiveNetworkInfo();
			if (networkInfo != null && ni != null && networkInfo.getType() != ni.getType()) { // handle changes between network types (wifi, mobile, ...)
				networkTypeChanged = true;
			}
        	networkInfo = ni;
        } catch (Exception e) {
        	// keep the previous network info
        }
	}

	private static void setConnectionState(State networkState) {
        ConnectivityManager connManager = (ConnectivityManager)PniApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (networkState != null) {
        	// Any state other than CONNECTED, including CONNECTING, counts as disconnected.
        	isConnected = (networkState == State.CONNECTED);
        } else {
        	try {
     			if(connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isConnected())
     			{
     				isConnected = true;
     			} else {
     				isConnected = false;
     			}
        	} catch(Exception e) {
        		// A failed query is treated as disconnected.
        		isConnected = false;
        	}
        }
	}

	private static void notifyConnectionState() {
		if(isConnected) {
			notifyNetworkStateChange(NetworkConnectionEnum.CONNECTED, "OK");
		}
		else {
			notifyNetworkStateChange(NetworkConnectionEnum.DISCONNECTED, "No active Network");
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressWarnings("deprecation")
	public static boolean isAirplaneModeOn(Context context) {
		int airplaneMode = 0;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) { // from API 17, airplane mode settings has been changed
			airplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		} else {
			airplaneMode = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
		}
		// The setting's fallback of 0 means off; any non-zero value means on.
		return airplaneMode != 0;
	}

	public NetworkConnectionEnum getNetworkState() {
		// Instance method over static state, so every instance reports the same value.
		return (isConnected) ? NetworkConnectionEnum.CONNECTED : NetworkConnectionEnum.DISCONNECTED;
	}
}
