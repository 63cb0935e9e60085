package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.view.View;

/**
 * Popup menu that shows its items' icons (the plain PopupMenu hides them); the editor's product
 * size menu marks low-resolution sizes with an icon.
 */
public class PniPopupMenu extends PopupMenu {

    public PniPopupMenu(Context context, View anchor) {
        super(context, anchor);
        if (getMenu() instanceof MenuBuilder) {
            ((MenuBuilder) getMenu()).setOptionalIconsVisible(true);
        }
    }
}
