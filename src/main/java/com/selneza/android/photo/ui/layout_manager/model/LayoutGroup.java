/*
 * Gson-filled model of one layout group, with zIndex and scrollLocked kept as text.
 */
package com.selneza.android.photo.ui.layout_manager.model;

import java.util.List;

public class LayoutGroup {

    List<LayoutGroupItem> items;
    String zIndex;
    String scrollLocked;

}
