package com.selneza.android.photo.util;

import android.content.Context;

/**
 * Localised text for a key the server or the builder gives (canvas names such as "front",
 * product type categories): the string resource {@code pni_<key>}, or the key itself when there is none.
 */
public final class MessageLocalizer {

    private MessageLocalizer() {
    }

    public static String getMessage(Context context, String key) {
        if (key == null) {
            return null;
        }
        String name = "pni_" + key.toLowerCase().replace(' ', '_');
        String text = StringUtil.getStringResourceByName(context, name);
        return text.isEmpty() ? key : text;
    }
}
