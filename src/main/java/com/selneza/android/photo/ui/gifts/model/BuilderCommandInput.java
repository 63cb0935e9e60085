/*
 * Pairs an input type tag with an untyped value for use as one argument of a builder command.
 */
package com.selneza.android.photo.ui.gifts.model;

import com.selneza.android.photo.ui.gifts.enums.BuilderCommandInputEnum;

public class BuilderCommandInput {

    private BuilderCommandInputEnum type;
    /**
     * The value is held as Object, so consumers cast it according to the type tag.
     */
    private Object value;

    public BuilderCommandInput(BuilderCommandInputEnum inputType, Object value) {
        this.type = inputType;
        this.value = value;
    }

    public BuilderCommandInputEnum getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }


}
