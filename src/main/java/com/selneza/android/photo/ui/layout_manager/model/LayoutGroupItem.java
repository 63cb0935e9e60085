/*
 * Gson-filled model of one group item: images, type, height, properties, margins and paddings, all
 * held as strings.
 */
package com.selneza.android.photo.ui.layout_manager.model;

import java.util.List;

public class LayoutGroupItem {

    /**
     * The only int field, so its JSON value must be numeric.
     */
    int order;
    public List<LayoutImage> images;
    public String type;
    public String height;
    public String properties;

    public String marginLeft;
    public String marginRight;
    public String marginTop;
    public String marginBottom;

    public String paddingLeft;
    public String paddingRight;
    public String paddingTop;
    public String paddingBottom;

}
