/*
 * Delivery options paired with their display names.
 */
package com.selneza.enums;

public enum DeliveryOptionEnum {

    HOUR("Hour"),DAY("Day");

    private String name;
    
    private DeliveryOptionEnum (String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }   
    
    /**
     * Exact, case-sensitive match on the name; returns null when nothing matches, a null argument
     * included.
     */
    public static DeliveryOptionEnum fromName(String name) {
        
        for (DeliveryOptionEnum type : DeliveryOptionEnum.values()) {
            
            if (type.name.equals(name)) {
                return type;
            }
        }
        
        return null;
    }
}
