/*
 * Routes login, guest login, auto-login and logout through the shared retail manager from
 * Pni.get(), setting it to the device's language on each call through getLocalized. Each instance
 * login method first logs out cloud media accounts through the state's media library manager and
 * then logs in. Logout runs the same two steps in reverse order. The static autoLogin replays
 * credentials stored in UserPrefs.
 */
package com.selneza.android.photo.api;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.PniRetailManager;

/**
 * Wraps retail manager calls, setting the preferred language from the current locale first.
 */
public class PniProxy {

    /**
     * Callers use this rather than Pni.get() so the language is refreshed on every call; a null
     * manager is returned unchanged.
     */
    public static PniRetailManager getLocalized() {
        return setPreferredLanguage(Pni.get());
    }

    private static PniRetailManager setPreferredLanguage(PniRetailManager pni) {
        if (pni != null) {
            pni.setPreferredLanguage(getCurrentLanguage());
        }
        return pni;
    }

    private static String getCurrentLanguage() {
        // Gives the language part of the current configuration locale, for example en when the
        // locale is en_US.
        return PniApp.getInstance().getResources().getConfiguration().locale.getLanguage();
    }

    public void login(String username, String password){
        Pni.get().state.getMedialLibraryManager().logoutCloudMediaAccounts();
        getLocalized().login(username, password);
    }

    public void autoLogin(String username, String password){
        Pni.get().state.getMedialLibraryManager().logoutCloudMediaAccounts();
        getLocalized().autoLogin(username, password);
    }
    public void loginGuest(String guestToken){
        Pni.get().state.getMedialLibraryManager().logoutCloudMediaAccounts();
        getLocalized().loginGuest(guestToken);
    }

    public static void autoLogin() {
        UserPrefs prefs = new UserPrefs();
        // A stored username takes precedence over a guest token; if neither key is present, no
        // login is attempted.
        if (prefs.containsUserPref(UserPrefs.UserPrefKey.USERNAME_KEY)) {
            getLocalized().login(
                    prefs.getUserStringPref(UserPrefs.UserPrefKey.USERNAME_KEY),
                    prefs.getUserStringPref(UserPrefs.UserPrefKey.PASSWORD_KEY)
            );
        } else if(prefs.containsUserPref(UserPrefs.UserPrefKey.GUEST_TOKEN_KEY)){
            getLocalized().loginGuest(
                    prefs.getUserStringPref(UserPrefs.UserPrefKey.GUEST_TOKEN_KEY)
            );
        }
    }

    public static void logout() {
        getLocalized().logout();
        Pni.get().state.getMedialLibraryManager().logoutCloudMediaAccounts();
    }

    public static boolean isAppInitialized() {
        return Pni.get() != null && Pni.get().isAppInitialized();
    }
}
