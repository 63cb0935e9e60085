package com.selneza.model;

import java.util.Date;

/**
 * Dates are stored as given, not copied. min is never checked against max.
 */
public class DateRange {

    public final Date min, max;

    public DateRange(Date min, Date max) {
        this.min = min;
        this.max = max;
    }
}
