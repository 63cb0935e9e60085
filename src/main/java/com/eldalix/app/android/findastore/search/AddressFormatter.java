package com.eldalix.app.android.findastore.search;

import android.location.Address;
import android.text.TextUtils;

public class AddressFormatter {
    public static String formatAddress(Address address) {
        String title = address.getFeatureName();
        String subtitle;

        // When the feature name leads, it is also passed as the exclude text, so a detail part
        // containing it is not printed twice.
        if (isFullyDescriptiveFeatureName(title)) {
            StringBuilder builder = new StringBuilder();
            append(title, builder, null);
            append(getAddressDetailString(address, title), builder, null);
            subtitle = builder.toString();
        } else {
            // the title may not actually mean anything
            subtitle = getAddressDetailString(address, null);
        }
        return subtitle;
    }


    /**
     * Splits the address into a title and a subtitle and passes them to the callback.
     */
    public static void formatTwoPartAddress(Address address, TwoPartAddressCallback callback) {
        String title, subtitle;

        if (isFullyDescriptiveFeatureName(address.getFeatureName())) {
            title = address.getFeatureName();
            subtitle = getAddressDetailString(address, title);
        } else {

            // Without a descriptive feature name, the first address line becomes the title. If
            // that line is empty, locality and admin area fill the title and subtitle directly,
            // and either may be null.
            title = address.getAddressLine(0);
            if (TextUtils.isEmpty(title)) {
                title = address.getLocality();
                subtitle = address.getAdminArea();
            } else {
                subtitle = getAddressDetailString(address, title);
            }
        }
        callback.onAddressFormatted(title, subtitle);
    }

    private static String getAddressDetailString(Address address, String exclude) {
        StringBuilder builder = new StringBuilder();
        append(address.getAddressLine(0), builder, exclude);
        append(address.getLocality(), builder, exclude);
        append(address.getAdminArea(), builder, exclude);
        return builder.toString();
    }

    private static void append(String text, StringBuilder builder, String exclude) {
        // Skips empty parts and parts that contain the exclude text. For example, with title "Main
        // St" the address line "12 Main St" is dropped. An empty or null exclude excludes nothing.
        if (TextUtils.isEmpty(text) || !TextUtils.isEmpty(exclude) && text.contains(exclude)) {
            return;
        }

        if (builder.length() > 0) {
            builder.append(", ");
        }
        builder.append(text);
    }

    private static boolean isFullyDescriptiveFeatureName(String featureName) {
        // A name made only of digits, such as "1234", fails this test and is not used as a title.
        return !TextUtils.isEmpty(featureName) && !featureName.matches("[0-9]+");
    }

    public interface TwoPartAddressCallback {
        void onAddressFormatted(String title, String subtitle);
    }
}
