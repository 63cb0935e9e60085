/*
 * Upload states paired with their text form.
 */
package com.selneza.enums;

public enum UploadStatusEnum {

    WAITING("Waiting"), COMPLETED("Completed"),ERR("Error");

    private String text;

    UploadStatusEnum(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Ignores case, so "error" maps to ERR; null or unknown text returns null.
     */
    public static UploadStatusEnum fromString(String text) {
        if (text != null) {
            for (UploadStatusEnum b : UploadStatusEnum.values()) {
                if (text.equalsIgnoreCase(b.text)) {
                    return b;
                }
            }
        }
        return null;
    }
}
