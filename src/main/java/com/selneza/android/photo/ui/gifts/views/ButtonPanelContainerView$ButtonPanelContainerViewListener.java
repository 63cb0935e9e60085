package com.selneza.android.photo.ui.gifts.views;

import com.selneza.android.photo.model.ButtonData;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;

/**
 * Receives actions the container cannot perform itself. This view always passes false for
 * ignoreOrientationChange and checks for null before calling.
 */
public interface ButtonPanelContainerView$ButtonPanelContainerViewListener {

        void swapProjectOrientation(boolean ignoreOrientationChange, OrientationFilter filter);

        void swapProjectBySize(String key);

        void selectColorTheme(String colorThemeKey);

        void replaceImage();

        void onPreviewModeChange(boolean enabled);

        void tapButton(ButtonData data);

        void onBottomPanelResize();

        void onPanelCloseAnimationEnd();

        void onTextOverflowChanged(boolean enabled);

        void gotoNextCanvas();

    }
