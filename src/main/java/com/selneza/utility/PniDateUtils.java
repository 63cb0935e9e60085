package com.selneza.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the photo API writes them, e.g. {@code 2016-05-27T11:57:58.817}.
 */
public final class PniDateUtils {

    private static final String[] FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd"};

    private PniDateUtils() {
    }

    /** Parses an API date (time zone suffix ignored); null or unreadable text gives null. */
    public static Date getDate(String apiDateTime) {
        if (apiDateTime == null || apiDateTime.isEmpty()) {
            return null;
        }
        String s = apiDateTime.trim();
        int zone = Math.max(s.indexOf('Z'), Math.max(s.lastIndexOf('+'), s.indexOf('-', 19) >= 19 ? s.indexOf('-', 19) : -1));
        if (zone > 10) {
            s = s.substring(0, zone);
        }
        int dot = s.indexOf('.');
        if (dot > 0 && s.length() > dot + 4) {
            s = s.substring(0, dot + 4);
        }
        for (String format : FORMATS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
                f.setLenient(false);
                return f.parse(s);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /** Comparator result that sorts newest first. */
    public static int getSortOrderFromTime(long lhs, long rhs) {
        return lhs == rhs ? 0 : (lhs > rhs ? -1 : 1);
    }
}
