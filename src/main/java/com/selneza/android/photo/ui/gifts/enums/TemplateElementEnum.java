/*
 * Template element kinds with string keys; fromName matches keys case-insensitively through the
 * private getName, returning null when no key matches.
 */
package com.selneza.android.photo.ui.gifts.enums;

public enum TemplateElementEnum {
    TEXT("text"),
    IMAGE("image"),
    ALL("All"),
    NONE("None");

    String name;

    private TemplateElementEnum(String name) {
        this.name = name;
    }

    private String getName() {
        return this.name;
    }

    public static TemplateElementEnum fromName(String elementName) {
        TemplateElementEnum result = null;

        for(TemplateElementEnum tee : TemplateElementEnum.values()) {
            // A null elementName throws NullPointerException here; "ALL" matches the "All" key
            // because case is ignored.
            if(elementName.equalsIgnoreCase(tee.getName())) {
                result = tee;
                break;
            }
        }

        return result;
    }
}
