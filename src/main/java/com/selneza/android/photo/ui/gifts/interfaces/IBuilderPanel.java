/*
 * Panel contract combining open and close animation with a panel kind, click and selection hooks,
 * toggle and view flags, and a listener setter.
 */
package com.selneza.android.photo.ui.gifts.interfaces;

import com.selneza.android.photo.ui.gifts.enums.BuilderPanelEnum;
import com.selneza.android.photo.ui.gifts.views.builder_panels.BuilderPanel;

public interface IBuilderPanel extends IBuilderAnimateable {
    BuilderPanelEnum getType();
    void clickButton();
    void elementSelected();
    boolean isToggleable();
    boolean isView();
    void setListener(BuilderPanel.IBuilderPanelListener listener);
}
