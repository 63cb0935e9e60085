package com.eldalix.app.android.specialevents.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The special events of one warehouse, as the events service sends them.
 */
public class SpecialEventObject {

    private String warehouseId;
    private String warehouseName;
    private List<Roadshow> roadshows;

    /**
     * Gives every roadshow the name of this warehouse, which the detail screen shows.
     */
    public void updateHelperPropertiesToRoadshowList(Context context) {
        if (roadshows != null) {
            for (Roadshow roadshow : roadshows) {
                roadshow.setHelperWarehouseName(warehouseName);
            }
        }
    }

    /**
     * @return The roadshows that have not ended before today, in the order sent; never null.
     */
    public List<Roadshow> getCurrentRoadshows() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        List<Roadshow> current = new ArrayList<>();
        if (roadshows != null) {
            for (Roadshow roadshow : roadshows) {
                if (roadshow.getEndDate() == null || !roadshow.getEndDate().before(today.getTime())) {
                    current.add(roadshow);
                }
            }
        }
        return current;
    }
}
