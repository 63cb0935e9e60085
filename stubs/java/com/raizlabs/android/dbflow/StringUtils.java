/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNotNullOrEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
