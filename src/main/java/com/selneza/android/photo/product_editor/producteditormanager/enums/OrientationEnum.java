/*
 * Portrait and landscape orientations, each holding a label that toString returns and
 * fromOrientation matches back.
 */
package com.selneza.android.photo.product_editor.producteditormanager.enums;

public enum OrientationEnum {
    PORTRAIT("portrait"), LANDSCAPE("Landscape");
    private String orientation;

    OrientationEnum(String orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return orientation;
    }

    /**
     * Matching ignores case, so "PORTRAIT" and "landscape" both resolve. Any other value,
     * including null, returns null.
     */
    public static OrientationEnum fromOrientation(String value){
        for (OrientationEnum enumItem : values()){
            if (enumItem.orientation.equalsIgnoreCase(value)){
                return enumItem;
            }
        }

        return null;
    }
}
