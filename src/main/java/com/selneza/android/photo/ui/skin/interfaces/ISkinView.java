/*
 * Operations a view implements to apply and refresh its skin.
 */
package com.selneza.android.photo.ui.skin.interfaces;

public interface ISkinView {

    void setForegroundColor();
    void setBackgroundColor();
    void setFont();
    void updateSkin();
    void select();
    void deselect();
}
