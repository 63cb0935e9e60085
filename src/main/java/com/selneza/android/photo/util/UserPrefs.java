/*
 * Keeps per-retailer user settings and app-wide settings in two SharedPreferences files, keyed by
 * the strings held in the two nested enums. The no-argument constructor opens only the retailer
 * file and the boolean constructor opens only the app-wide file, so the other field stays null and
 * an instance serves just one group. Typed setters and getters wrap each key and write with
 * apply(). Token and account getters turn a missing key into null instead of the empty-string
 * default. The review-dialog methods combine a stored order counter, an order-completed flag and
 * the retailer config.
 */
package com.selneza.android.photo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.api.helpers.Pni;
import com.selneza.model.Location;
import com.selneza.model.RetailerLocation;

public class UserPrefs
{
    /**
     * Evaluates to "UserPrefs". Every enum key is this text with the key name appended and no
     * separator, for example "UserPrefsFIRST_TIME_KEY".
     */
    static final String                 TAG                 = UserPrefs.class.getSimpleName();

    /**
     * The stored counter must reach this value before the review dialog can show.
     * DISABLE_REVIEW_DIALOG is -1, which is below it, so a disabled counter never passes that
     * check.
     */
    private static final int            SHOW_REVIEW_DIALOG_ORDER_COUNT = 1;
    private static final int            DISABLE_REVIEW_DIALOG          = -1;
    /**
     * The constructor overwrites this value before the file is opened.
     */
    private String                      RETAILER_PREFS_FILE = TAG + ".RETAILER_PREFS_FILE";

    // App-wide preferences that stay the same across accounts/logins
    private static final String         APP_PREFS_FILE      = TAG + ".APP_PREFS_FILE";
    private SharedPreferences   appPrefs;

    private SharedPreferences   retailerPrefs;

    private Gson                serializer          = new GsonBuilder().create();

    private UserPrefs(Context context)
    {
        context = context.getApplicationContext();

        // Determine which retailer is being configured for and create a separate config file for it
        RETAILER_PREFS_FILE = Pni.get().getDefaultRetailer().getCode();
        // The file name is the default retailer's code, a dot, then TAG. Each retailer therefore
        // gets its own settings file.
        RETAILER_PREFS_FILE = RETAILER_PREFS_FILE + "." + TAG;
        retailerPrefs = context.getSharedPreferences(RETAILER_PREFS_FILE, Context.MODE_PRIVATE);
    }

    public UserPrefs()
    {
        this(PniApp.getInstance().getApplicationContext());
    }

    public UserPrefs(boolean appOnly)
    {
        // Sets only appPrefs, so an instance built this way is meant for the app-pref methods and
        // the Parse ID.
        this.appPrefs = PniApp.getInstance().getApplicationContext().getSharedPreferences(APP_PREFS_FILE, Context.MODE_PRIVATE);
    }

    public boolean isFirstTime()
    {
        // The default of true makes a missing key count as a first run.
        boolean firstTime = retailerPrefs.getBoolean(UserPrefKey.FIRST_TIME_KEY.get(), true);
        if (firstTime)
        {
            // apply() updates the in-memory value at once, so every later call returns false for
            // this retailer file, even before the disk write finishes.
            retailerPrefs.edit().putBoolean(UserPrefKey.FIRST_TIME_KEY.get(), false).apply();
        }

        return firstTime;
    }

    //----------------
    // Keep Me Signed In preference
    //----------------
    public void setKeepSignedIn(boolean value)
    {
        setUserPref(UserPrefKey.KEEP_ME_SIGNED_IN, value);
    }

    public boolean getKeepSignedIn()
    {
        return getUserBoolPref(UserPrefKey.KEEP_ME_SIGNED_IN);
    }

    public boolean containsKeepSignedIn()
    {
        // Lets callers tell "never chosen" from false, since getKeepSignedIn reports a missing key
        // as false.
        return containsUserPref(UserPrefKey.KEEP_ME_SIGNED_IN);
    }

    //----------------
    // Preferred Retailer Location
    //----------------
    public void setPreferredRetailLocation(Location location)
    {
        // Gson writes a null location as the text "null", which the reader below checks for.
        String store = serializer.toJson(location);
        setUserPref(UserPrefKey.PREFERRED_STORE_KEY, store);
    }

    public RetailerLocation getPreferredRetailLocation()
    {
        String jsonString = getUserStringPref(UserPrefKey.PREFERRED_STORE_KEY);
        RetailerLocation retailLocation = null;

        // An unset key comes back as "" and a stored null location as "null". Both yield null
        // without parsing.
        if (!jsonString.equals("null") && !StringUtil.isNullOrEmpty(jsonString))
        {
            try {
                // getAsJsonObject throws IllegalStateException when the stored JSON is valid but
                // not an object, for example an array. That is why the catch also covers
                // IllegalStateException.
                JsonObject locationObject = new JsonParser().parse(jsonString).getAsJsonObject();
                retailLocation = new RetailerLocation(locationObject);
            } catch (JsonSyntaxException | IllegalStateException e)
            {
                // the stored location can't be parsed; no location is returned
            }
        }

        return retailLocation;
    }

    public boolean containsPreferredRetailLocation()
    {
        return containsUserPref(UserPrefKey.PREFERRED_STORE_KEY);
    }

    //----------------
    // Credentials preferences
    //----------------
    public boolean isGuestUser()
    {
        return containsUserPref(UserPrefKey.GUEST_TOKEN_KEY);
    }

    public boolean isRegisteredUser()
    {
        return containsUserPref(UserPrefKey.USERNAME_KEY);
    }

    public void clearCredentials()
    {
        // Each removal is a separate edit and apply, not one batch.
        remove(UserPrefKey.USERNAME_KEY);
        remove(UserPrefKey.PASSWORD_KEY);
        remove(UserPrefKey.GUEST_TOKEN_KEY);
    }

    public boolean containsUserPref(UserPrefKey prefKey)
    {
        return retailerPrefs.contains(prefKey.get());
    }

    private boolean containsAppPref(AppPrefKey prefKey)
    {
        return retailerPrefs.contains(prefKey.get());
    }

    //----------------
    // Generic Remove preference
    //----------------
    public void remove(UserPrefKey prefKey)
    {
        retailerPrefs.edit().remove(prefKey.get()).apply();
    }

    //----------------
    // User preferences
    //----------------

    public void setUserPref(UserPrefKey pref, String value)
    {
        retailerPrefs.edit().putString(pref.get(), value).apply();
    }

    public void setUserPref(UserPrefKey pref, boolean isTrue)
    {
        retailerPrefs.edit().putBoolean(pref.get(), isTrue).apply();
    }

    public void setUserPref(UserPrefKey pref, int value)
    {
        // retailerPrefs is null on an instance built with the boolean constructor. In that case
        // the int write is skipped rather than attempted.
        if(retailerPrefs != null) {
            retailerPrefs.edit().putInt(pref.get(), value).apply();
        }
    }

    //----------------
    // App preferences
    //----------------

    public void setAppPref(AppPrefKey prefKey, String value)
    {
        appPrefs.edit().putString(prefKey.get(), value).apply();
    }

    public void setAppPref(AppPrefKey prefKey, boolean isTrue)
    {
        appPrefs.edit().putBoolean(prefKey.get(), isTrue).apply();
    }

    public String getAppPref(AppPrefKey prefKey)
    {
        return appPrefs.getString(prefKey.get(), "");
    }

    //----------------
    // Getters
    //----------------

    public String getUserStringPref(UserPrefKey prefKey)
    {
        return retailerPrefs.getString(prefKey.get(), "");
    }

    public boolean getUserBoolPref(UserPrefKey prefKey)
    {
        return retailerPrefs.getBoolean(prefKey.get(), false);
    }

    //----------------
    // App rating related
    //----------------

    public boolean shouldShowReviewDialog()
    {
        // The checks short-circuit in order, so the completed flag is read and cleared only when
        // the counter and the retailer config both allow the dialog.
        if (getShowReviewDialogOrderCount() >= SHOW_REVIEW_DIALOG_ORDER_COUNT && PniApp.getInstance().getRetailerConfig().showAppReviewDialog() && isOrderCompleted())
        {
            // the dialog is shown once per completed order
            setIsOrderComplete(false);
            return true;
        }
        return false;
    }

    private boolean isOrderCompleted()
    {
        return getUserBoolPref(UserPrefKey.ORDER_COMPLETED_KEY);
    }

    public void setIsOrderComplete(boolean isComplete)
    {
        setUserPref(UserPrefKey.ORDER_COMPLETED_KEY, isComplete);
    }

    // Permanently disables shouldShowReviewDialog; useful for if the user says "don't ask again"
    public void disableShowReviewDialog()
    {
        // Once -1 is stored, increment and setShowReviewDialogNextOrder leave it unchanged, and
        // the check in shouldShowReviewDialog (-1 >= 1) always fails.
        setUserPref(UserPrefKey.SHOW_REVIEW_DIALOG_ORDER_COUNT_KEY, DISABLE_REVIEW_DIALOG);
    }

    public void setShowReviewDialogNextOrder()
    {
        if (getShowReviewDialogOrderCount() != DISABLE_REVIEW_DIALOG)
        {
            // Stores 0, so the next increment brings the counter to 1 and the following completed
            // order can show the dialog.
            setShowReviewDialogOrderCount(SHOW_REVIEW_DIALOG_ORDER_COUNT - 1);
        }
    }

    public void incrementShowReviewDialogOrderCount()
    {
        int count = getShowReviewDialogOrderCount();
        if (count != DISABLE_REVIEW_DIALOG)
        {
            // Example: a fresh counter reads 0 and becomes 1, which meets
            // SHOW_REVIEW_DIALOG_ORDER_COUNT. After that, each completed order can trigger the
            // dialog.
            setUserPref(UserPrefKey.SHOW_REVIEW_DIALOG_ORDER_COUNT_KEY, ++count);
        }
    }

    private void setShowReviewDialogOrderCount(int count)
    {
        setUserPref(UserPrefKey.SHOW_REVIEW_DIALOG_ORDER_COUNT_KEY, count);
    }

    private int getShowReviewDialogOrderCount()
    {
        // A missing key or a missing retailer file both count as 0, meaning not yet eligible and
        // not disabled.
        return (retailerPrefs != null) ? retailerPrefs.getInt(UserPrefKey.SHOW_REVIEW_DIALOG_ORDER_COUNT_KEY.get(), 0) : 0;
    }

    //----------------
    // Drop box related
    //----------------

    public void setDropboxAccessToken(String token)
    {
        setUserPref(UserPrefKey.DROPBOX_ACCESS_TOKEN_KEY, token);
    }

    public void removeDropboxAccessToken()
    {
        remove(UserPrefKey.DROPBOX_ACCESS_TOKEN_KEY);
    }

    public String getDropboxAccessToken()
    {
        // The contains check returns null for an unset token instead of the "" that
        // getUserStringPref would give.
        return retailerPrefs.contains(UserPrefKey.DROPBOX_ACCESS_TOKEN_KEY.get()) ? getUserStringPref(UserPrefKey.DROPBOX_ACCESS_TOKEN_KEY) : null;
    }

    //----------------
    // Google account related
    //----------------

    public void setGoogleAccount(String account)
    {
        setUserPref(UserPrefKey.GOOGLE_ACCOUNT_KEY, account);
    }

    public void removeGoogleAccount()
    {
        remove(UserPrefKey.GOOGLE_ACCOUNT_KEY);
        // Removing the account also drops its token, so a token is never left without its account.
        removeGoogleAccountToken();
    }

    public String getGoogleAccount()
    {
        return retailerPrefs.contains(UserPrefKey.GOOGLE_ACCOUNT_KEY.get()) ? getUserStringPref(UserPrefKey.GOOGLE_ACCOUNT_KEY) : null;
    }

    public void setGoogleAccountToken(String token)
    {
        setUserPref(UserPrefKey.GOOGLE_ACCOUNT_TOKEN_KEY, token);
    }

    public void removeGoogleAccountToken()
    {
        remove(UserPrefKey.GOOGLE_ACCOUNT_TOKEN_KEY);
    }

    public String getGoogleAccountToken()
    {
        return retailerPrefs.contains(UserPrefKey.GOOGLE_ACCOUNT_TOKEN_KEY.get()) ? getUserStringPref(UserPrefKey.GOOGLE_ACCOUNT_TOKEN_KEY) : null;
    }

    //----------------
    // Parse ID related
    //----------------

    public String getParseId()
    {
        // Reads from the app-wide file, so the value is shared across retailers and logins.
        return appPrefs.contains(AppPrefKey.PARSE_ID_KEY.get()) ? getAppPref(AppPrefKey.PARSE_ID_KEY) : null;
    }

    public void setParseId(String id)
    {
        // A null id is ignored, so this method never clears an id that is already stored.
        if(id != null)
        {
            setAppPref(AppPrefKey.PARSE_ID_KEY, id);
        }
    }

    //----------------
    // Tutorial Related
    //----------------
    public boolean isTutorialComplete()
    {
        // The key depends on the current tutorial type in PniAppState. Any type other than CARD or
        // CANVAS counts as complete.
        switch (PniAppState.getInstance().getTutorialType())
        {
            case CARD:
                return retailerPrefs.getBoolean(UserPrefKey.CARD_TUTORIAL_COMPLETE_KEY.get(), false);
            case CANVAS:
                return retailerPrefs.getBoolean(UserPrefKey.CANVAS_TUTORIAL_COMPLETE_KEY.get(), false);
            default:
                return true;

        }
    }

    public void setTutorialComplete(boolean isTutorialComplete)
    {
        switch (PniAppState.getInstance().getTutorialType())
        {
            case CARD:
               setUserPref(UserPrefKey.CARD_TUTORIAL_COMPLETE_KEY, isTutorialComplete);
                break;
            case CANVAS:
                setUserPref(UserPrefKey.CANVAS_TUTORIAL_COMPLETE_KEY, isTutorialComplete);
                break;
            // Other tutorial types have no stored flag, so nothing is written for them.
            default:
                break;
        }
    }

    public boolean isPermananentlyDenied(UserPrefKey userPrefKey)
    {
        // The caller passes the key, for example GPS_PERM_DENIED_KEY. A key never stored reads as
        // false.
        return getUserBoolPref(userPrefKey);
    }

    public void setPermanentlyDenied(UserPrefKey permKey, boolean isDenied)
    {
        setUserPref(permKey, isDenied);
    }

    /**
     * Keys for the app-wide file. They are looked up in appPrefs, not in the per-retailer file.
     */
    enum AppPrefKey
    {
        PARSE_ID_KEY(UserPrefs.TAG + "PARSE_ID_KEY");

        private String key;

        AppPrefKey(String key)
        {
            this.key = key;
        }

        public String get()
        {
            return key;
        }
    }

    /**
     * Keys for the per-retailer file. Changing a key string orphans values already stored under
     * the old name.
     */
    public enum UserPrefKey
    {
        FIRST_TIME_KEY(UserPrefs.TAG + "FIRST_TIME_KEY"),
        USERNAME_KEY(UserPrefs.TAG + "USERNAME_KEY"),
        PASSWORD_KEY(UserPrefs.TAG + "PASSWORD_KEY"),
        GUEST_TOKEN_KEY(UserPrefs.TAG + "GUEST_TOKEN_KEY"),
        KEEP_ME_SIGNED_IN(UserPrefs.TAG + "KEEP_ME_SIGNED_IN_KEY"),
        PREFERRED_STORE_KEY(UserPrefs.TAG + "PREFERRED_STORE_KEY"),
        PROMO_CODE_KEY(UserPrefs.TAG + "PROMO_CODE_KEY"),
        GOOGLE_DRIVE_USERNAME_KEY(UserPrefs.TAG + "GOOGLE_DRIVE_USERNAME_KEY"),
        DROPBOX_ACCESS_TOKEN_KEY(UserPrefs.TAG + "DROPBOX_ACCESS_TOKEN_KEY"),
        SHOW_REVIEW_DIALOG_ORDER_COUNT_KEY(UserPrefs.TAG + "SHOW_REVIEW_DIALOG_ORDER_COUNT_KEY"),
        CARD_TUTORIAL_COMPLETE_KEY(UserPrefs.TAG + "CARD_TUTORIAL_COMPLETE_KEY"),
        CANVAS_TUTORIAL_COMPLETE_KEY(UserPrefs.TAG + "CANVAS_TUTORIAL_COMPLETE_KEY"),
        GOOGLE_ACCOUNT_KEY(UserPrefs.TAG + "GOOGLE_ACCOUNT_KEY"),
        GOOGLE_ACCOUNT_TOKEN_KEY(UserPrefs.TAG + "GOOGLE_ACCOUNT_TOKEN_KEY"),
        GET_ACCT_PERM_DENIED_KEY(UserPrefs.TAG + "GET_ACCT_PERM_DENIED_KEY"),
        GPS_PERM_DENIED_KEY(UserPrefs.TAG + "GPS_PERM_DENIED_KEY"),
        READ_STORAGE_PERM_DENIED_KEY(UserPrefs.TAG + "READ_STORAGE_PERM_DENIED_KEY"),
        ORDER_COMPLETED_KEY(UserPrefs.TAG + "ORDER_COMPLETED_KEY");

        private String key;

        private UserPrefKey(String key)
        {
            this.key = key;
        }

        public String get()
        {
            return this.key;
        }
    }
}
