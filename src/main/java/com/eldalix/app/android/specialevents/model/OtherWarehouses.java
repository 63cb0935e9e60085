package com.eldalix.app.android.specialevents.model;

import java.util.Date;

/**
 * Another warehouse that a roadshow visits, with its dates there.
 */
public class OtherWarehouses {

    private String name;
    private Date startDate;
    private Date endDate;

    public String getName() {
        return name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
