package com.selneza.android.photo.ui.layout_manager.views;

import android.support.v4.app.Fragment;

/**
 * The fragment that shows one group of a screen layout (pni_screen_layouts.json).
 */
public class LayoutGroupFragment extends Fragment {
}
