package com.eldalix.app.android.specialevents.model;

import java.util.Date;
import java.util.List;

/**
 * A special event (roadshow) at a warehouse, as the events service sends it. The helper warehouse
 * name is filled in by SpecialEventObject and travels with the roadshow to the detail screen.
 */
public class Roadshow {

    private String title;
    private Date startDate;
    private Date endDate;
    private String image;
    private String imageAltText;
    private String description;
    private List<OtherWarehouses> otherWarehouses;
    private String helperWarehouseName;

    public String getTitle() {
        return title;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getImage() {
        return image;
    }

    public String getImageAltText() {
        return imageAltText;
    }

    public String getDescription() {
        return description;
    }

    public List<OtherWarehouses> getOtherWarehouses() {
        return otherWarehouses;
    }

    public String getHelperWarehouseName() {
        return helperWarehouseName;
    }

    void setHelperWarehouseName(String helperWarehouseName) {
        this.helperWarehouseName = helperWarehouseName;
    }
}
