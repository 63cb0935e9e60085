/*
 * Maps each app workflow to a lowercase key string; PniAppState stores one of these constants and
 * builds string-resource names from its key.
 */
package com.selneza.android.photo.model;

enum AppStateEnum
{
    FIRST_INITIALIZATION("first_initialization"),
    ORDER_PRINTS("order_prints"),
    NATIVE_GALLERY("native_gallery"),
    UPLOAD("upload"),
    GIFTS("gifts"),
    CANVAS("canvas"),
    MUG("mug"),
    PLAQUE("plaque"),
    METAL_PRINTS("metal_prints");

    String name;

    AppStateEnum(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
