package com.selneza.android.photo.util;

/**
 * Whether the current workflow's tutorial was completed (kept per tutorial type in the user's preferences).
 */
public final class TutorialUtil {

    private TutorialUtil() {
    }

    public static boolean isTutorialComplete() {
        return new UserPrefs().isTutorialComplete();
    }

    public static void setTutorialComplete(boolean complete) {
        new UserPrefs().setTutorialComplete(complete);
    }
}
