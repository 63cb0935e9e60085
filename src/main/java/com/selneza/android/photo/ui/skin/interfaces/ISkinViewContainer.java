/*
 * Lets a container refresh the skin of its contents in one call.
 */
package com.selneza.android.photo.ui.skin.interfaces;

public interface ISkinViewContainer {

    void updateSkin();
}
