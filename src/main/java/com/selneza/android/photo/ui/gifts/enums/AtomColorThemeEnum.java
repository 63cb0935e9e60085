/*
 * Names the color slots of a theme, each holding a string key returned by getName; keys differ
 * from constant names, e.g. SELECTED_PAGE maps to pageSelected.
 */
package com.selneza.android.photo.ui.gifts.enums;

public enum AtomColorThemeEnum {
    BACKGROUND("background"),
    SELECTED_PAGE("pageSelected"),
    UNSELECTED_PAGE("pageUnselected"),
    PAPER("paper"),
    WARNING("warning"),
    BORDER_WARNING("borderWarning"),
    SELECTED_BORDER("borderSelected"),
    UNSELECTED_BORDER("unselectedBorder");

    private String name;

    private AtomColorThemeEnum(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }
}
