// Stand-in for the Raizlabs CoreUtils BasePreferencesManager (library not served): a base class for
// singletons that keep their values in one named SharedPreferences file.
package com.raizlabs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class BasePreferencesManager {

    private SharedPreferences preferences;

    public BasePreferencesManager() {
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
    }

    protected abstract String getPreferencesName();

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
