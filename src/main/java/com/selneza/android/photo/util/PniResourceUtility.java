package com.selneza.android.photo.util;

import android.content.Context;

import com.selneza.android.photo.R;
import com.selneza.enums.DeliveryOptionEnum;

/**
 * Display names of resources chosen by value.
 */
public final class PniResourceUtility {

    private PniResourceUtility() {
    }

    /** "1 Hour" / "Next Day" style name of a service time. */
    public static String getServiceTimeDisplayName(DeliveryOptionEnum option, Context context) {
        if (option == DeliveryOptionEnum.HOUR) {
            return context.getString(R.string.pni_service_time_hour);
        }
        return context.getString(R.string.pni_service_time_day);
    }
}
