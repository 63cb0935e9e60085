/*
 * Top-level JSON shape that LayoutManager parses, supplying its stored screens list.
 */
package com.selneza.android.photo.ui.layout_manager.model;

import java.util.List;

public class ScreensResponse {

    public List<ScreenLayout> screens;

}
