/*
 * Orientation filter values, each holding a display string returned by the instance
 * getOrientation. The static getOrientation compares a name case-insensitively against constant
 * names, so it can return only LANDSCAPE, PORTRAIT or SQUARE; NONE and ALL never come back.
 */
package com.selneza.android.photo.ui.gifts.enums;

public enum OrientationFilter {

    NONE(""),
    ALL("All"),
    LANDSCAPE("Landscape"),
    PORTRAIT("Portrait"),
    SQUARE("Square");

    private String orientation;

    private OrientationFilter(String orientation) {
        this.orientation = orientation;
    }

    public String getOrientation() {
        return this.orientation;
    }

    /**
     * Maps string values to enum values.
     */
    public static OrientationFilter getOrientation(String orientationName) {
        // Stays null for null or unmatched input, e.g. "all" or "".
        OrientationFilter orientation = null;

        if(orientationName != null) {
            if(orientationName.equalsIgnoreCase(LANDSCAPE.toString())) {
                orientation = LANDSCAPE;
            } else if(orientationName.equalsIgnoreCase(PORTRAIT.toString())) {
                orientation = PORTRAIT;
            } else if (orientationName.equalsIgnoreCase(SQUARE.toString())) {
                orientation = SQUARE;
            }
        }

        return orientation;
    }
}
