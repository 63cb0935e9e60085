package com.selneza.android.photo.util;

import java.util.Locale;

/**
 * The retailer site's code of the current language, appended as {@code ?lang=<code>} to its links.
 */
public final class PniLocaleUtils {

    private static final String[] LANGUAGES = {"en", "fr", "es", "de", "it", "nl"};

    private PniLocaleUtils() {
    }

    /** 1 for English, 2 for French, ...; English when the language is not one of them. */
    public static int lookupPniLocaleCode() {
        String language = Locale.getDefault().getLanguage();
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return i + 1;
            }
        }
        return 1;
    }
}
