/*
 * Result of CropCalculator's print check: GOOD, or WARN when resolution is too low.
 */
package com.selneza.android.photo.product_editor.producteditormanager.enums;

public enum PrintQualityEnum {
    GOOD, WARN
}
