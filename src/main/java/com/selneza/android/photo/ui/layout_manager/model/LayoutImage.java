/*
 * Gson-filled model of one image inside an item, its order kept as a string.
 */
package com.selneza.android.photo.ui.layout_manager.model;

public class LayoutImage {

    public String order;
    public String name;

}
