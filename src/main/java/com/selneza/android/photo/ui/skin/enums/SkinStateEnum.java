/*
 * Lists the states a skinned control can be in, each tied to the lower-case stateId string used in
 * the skin JSON.
 */
package com.selneza.android.photo.ui.skin.enums;

public enum SkinStateEnum {
    DEFAULT("default"),
    SELECTED("selected"),
    DISABLED("disabled"),
    PLACEHOLDER("placeholder"),
    ERROR("error");

    private String name;

    SkinStateEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Matches on the stored lower-case string, not the constant name: "selected" gives SELECTED,
     * while "SELECTED" or any unknown value gives null.
     */
    public static SkinStateEnum fromName(String name){
        for (SkinStateEnum stateEnum: SkinStateEnum.values()){
            if (stateEnum.name.equals(name)){
                return stateEnum;
            }
        }
        return null;
    }

}
