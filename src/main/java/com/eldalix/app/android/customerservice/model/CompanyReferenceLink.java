/*
 * One contact entry of type email, phone or link, with a display title and a value holding the
 * address, number or URL.
 */
package com.eldalix.app.android.customerservice.model;

import java.util.Locale;

public class CompanyReferenceLink {

    private Type mType;
    private String mTitle;
    private String mValue;

    public enum Type {
        EMAIL,
        PHONE,
        LINK;

        /**
         * Lowercase form of the constant, used as the JSON key; PHONE becomes "phone".
         */
        public String toName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public Type getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getValue() {
        return mValue;
    }

    public void setType(Type type) {
        mType = type;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
