/*
 * Reads and writes the keep-signed-in preference. The first time it is read, the retailer config's
 * default is written, so later reads return a stored value.
 */
package com.selneza.android.photo.util;

import com.selneza.android.photo.PniApp;

public class KeepSignedInUtil {
	public static boolean getKeepSignedIn() {
		UserPrefs prefs = new UserPrefs();
		if (!prefs.containsKeepSignedIn()) {
			prefs.setKeepSignedIn(getDefault());
		}
		// The value is read back through a fresh UserPrefs after the possible write.
		prefs = new UserPrefs();
		return prefs.getKeepSignedIn();
	}
	
	public static void setKeepSignedIn(boolean value) {
		UserPrefs prefs = new UserPrefs();
		prefs.setKeepSignedIn(value);
	}
	
	private static boolean getDefault() {
		return PniApp.getInstance().getRetailerConfig().keepSignedInDefault();
	}	
}
