/*
 * Login identifier kinds, each keyed by a lowercase type string.
 */
package com.selneza.enums;

public enum LoginTypeEnum {
    EMAIL ("email"), USERNAME("username");

    private String type;
    
    private LoginTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
    
    /**
     * Matching ignores case, so "EMAIL" returns EMAIL; null or unknown input returns null.
     */
    public static LoginTypeEnum fromType(String type) {
        if (type != null) {
            for (LoginTypeEnum lte : LoginTypeEnum.values()) {
                if (type.equalsIgnoreCase(lte.getType())) {
                    return lte;
                }
            }
        }
        
        return null;
    }
}
