package com.eldalix.app.android.utils;

import com.raizlabs.android.coreutils.logging.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The VersionUtils handles all the actual app control algorithmic logic.
 */
public class VersionUtils {

    public static boolean isAppOutOfDate(int latestVersion) {
        // 2809 is the version code of this build
        return latestVersion > 2809;
    }

    /**
     * The date is parsed as midnight local time, so this is true from the start of the required
     * date onward. An unparseable date gives false.
     */
    public static boolean isAppPastRequiredUpdateDate(String requiredUpdateDate) {
        Date d1 = new Date();
        DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date d2 = format.parse(requiredUpdateDate);
            if (d1.compareTo(d2) > 0) {
                return true;
            }
        } catch (ParseException e) {
            Logger.e(VersionUtils.class.getSimpleName(), e.getMessage());
        }
        return false;

    }

    public static boolean shouldForceUpdate(int latestVersion, String alertUpdateDate, String requiredUpdateDate) {
        // Stays true unless one of the branches below clears it.
        boolean result = true;

        Date today = new Date();
        DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Date requiredDate = null;
        Date alertDate = null;

        try {
            requiredDate = format.parse(requiredUpdateDate);
            alertDate = format.parse(alertUpdateDate);
        } catch (ParseException e) {
            Logger.e(VersionUtils.class.getSimpleName(), e.getMessage());
        }

        //if the app version is out of date and
        //today is after the required update date-
        //app is disabled and must force user to upgrade
        if (isAppOutOfDate(latestVersion)) {
            // Out of date and not yet past the required date (or with no readable one): force the
            // update only if the saved minimum required version is below the latest. Past that
            // date it is always forced.
            if (requiredDate == null || today.compareTo(requiredDate) <= 0) {
                result = GeneralPreferences.getInstance().getMinReqVersion() < latestVersion;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Holds all the Update Message Types
     */
    public enum UpdateMsgType {

        MIN_OS_ALERT_MSG,
        MIN_OS_MSG,
        APP_FORCE_UPDATE_MSG,
        APP_ALERT_UPDATE_MSG
    }

}
