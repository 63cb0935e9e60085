/*
 * Pickup methods keyed by name; IN_HOURS is the only constant.
 */
package com.selneza.enums;

public enum PickupMethodEnum {

    IN_HOURS("InHours");
    
    private String name;
    
    private PickupMethodEnum (String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }   
    
    /**
     * Exact, case-sensitive name match; anything else, null included, returns null.
     */
    public static PickupMethodEnum fromName(String name) {
        
        for (PickupMethodEnum type : PickupMethodEnum.values()) {
            
            if (type.name.equals(name)) {
                return type;
            }
        }
        
        return null;
    }
}
