/*
 * Rounds half-up to a given number of decimals through BigDecimal; a negative count returns the
 * value unchanged.
 */
package com.eldalix.app.android.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Holds some common math utilities
 */
public class MathUtils {

    public static double round(double value, int decimalPlaces) {
        if(decimalPlaces >= 0) {
            // Uses the exact binary value, so 2.675 rounds to 2.67.
            BigDecimal bigDecimal = new BigDecimal(value);

            bigDecimal = bigDecimal.setScale(decimalPlaces,
                    RoundingMode.HALF_UP);
            return bigDecimal.doubleValue();
        }
        return value;
    }
}
