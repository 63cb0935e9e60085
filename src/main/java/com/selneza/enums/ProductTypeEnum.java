/*
 * Product types keyed by name strings.
 */
package com.selneza.enums;

public enum ProductTypeEnum {
    PRINT("Print"),
    METAL_PRINT("Print_Metallic"),
    MUG("Mug"),
    MUGS("Mugs"),
    PLAQUE("Plaque"),
    CARD("Card"),
    CANVAS("Canvas"),
    ENVELOPE("Envelope"),

    SIMPLE_GIFT("SimpleGift");
    

    private String name;

    private ProductTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Exact, case-sensitive lookup that throws IllegalArgumentException rather than returning
     * null, so "print" fails where "Print" succeeds.
     */
    public static ProductTypeEnum getByName(String name) {
        for (ProductTypeEnum type : values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        throw new IllegalArgumentException("type not found: " + name);
    }
}
