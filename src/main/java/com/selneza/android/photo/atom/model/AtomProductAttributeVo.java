package com.selneza.android.photo.atom.model;

/**
 * One product attribute for a search filter: AtomClientUtil.getAttributeFilter joins them as "type:value;...".
 */
public class AtomProductAttributeVo {

    private final String type;
    private final String value;

    public AtomProductAttributeVo(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
