/*
 * Null-tolerant string helpers: checks, case-insensitive comparators, resource lookup by name,
 * masking and last-occurrence replacement.
 */
package com.selneza.android.photo.util;

import android.content.Context;

import java.util.Comparator;

/**
 * String helpers of the photo centre.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean beginsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    /** Ascending order; null sorts first. */
    public static Comparator<String> getNullableAscendingComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String l, String r) {
                if (l == null || r == null) {
                    // Two nulls compare equal; otherwise the null side is smaller, so nulls come
                    // first.
                    return l == r ? 0 : (l == null ? -1 : 1);
                }
                // Case is ignored, so "apple" and "Apple" compare as 0.
                return l.compareToIgnoreCase(r);
            }
        };
    }

    /** Descending order; null sorts last. */
    public static Comparator<String> getNullableDescendingComparator() {
        return new Comparator<String>() {
            @Override
            public int compare(String l, String r) {
                // Swapping the arguments reverses the ascending order, which also moves nulls to
                // the end.
                return getNullableAscendingComparator().compare(r, l);
            }
        };
    }

    /** The string resource of that name, or "" when there is none. */
    public static String getStringResourceByName(Context context, String name) {
        // getIdentifier returns 0 when the package has no string of that name.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** All but the last visibleChars characters replaced by '*'. */
    public static String getObfuscatedString(String s, int visibleChars) {
        if (s == null) {
            return null;
        }
        // Example: "123456789" with 4 visible gives hidden 5 and "*****6789". When visibleChars is
        // the length or more, hidden is 0 and the string comes back unchanged.
        int hidden = Math.max(0, s.length() - visibleChars);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hidden; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(hidden)).toString();
    }

    /** Replaces the last occurrence of target. */
    public static String replaceLast(String text, String target, String replacement) {
        int i = text.lastIndexOf(target);
        // Example: replaceLast("a.b.c", ".", "-") finds index 3 and gives "a.b-c"; with no match
        // the text is returned as is.
        return i < 0 ? text : text.substring(0, i) + replacement + text.substring(i + target.length());
    }
}
