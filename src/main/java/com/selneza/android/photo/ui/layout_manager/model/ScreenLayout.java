/*
 * Gson-filled model of one named screen; LayoutManager matches its name ignoring case.
 */
package com.selneza.android.photo.ui.layout_manager.model;

import java.util.List;

public class ScreenLayout {

    public String name;
    public List<LayoutGroup> groups;

}
