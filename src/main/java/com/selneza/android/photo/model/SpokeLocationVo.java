/*
 * Location id paired with the print sizes offered there.
 */
package com.selneza.android.photo.model;

public class SpokeLocationVo {
    String locationId;
    String[] printSizes;

    public SpokeLocationVo(String locationId, String[] printSizes) {
        this.locationId = locationId;
        this.printSizes = printSizes;
    }

    public String[] getPrintSizes() {
        return printSizes;
    }

    public String getLocationId() {
        return locationId;
    }

    /**
     * Case-insensitive linear scan, e.g. "4x6" matches "4X6"; an empty array or a null argument
     * gives false, and printSizes must be non-null with no null elements.
     */
    public boolean hasPrintSize(String printSize) {
        boolean found = false;
        for(int i = 0; i < printSizes.length; i++) {
            if(printSizes[i].equalsIgnoreCase(printSize)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
