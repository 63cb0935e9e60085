/*
 * Reports whether a string is null or has no characters; a string of spaces counts as non-empty.
 */
package com.eldalix.app.android.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
