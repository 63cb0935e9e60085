/*
 * Declares the view operations the editor logic needs without using Android types: layout,
 * padding, visibility, position, scale, drawable bounds, a crop box's value object and the pixel
 * size of a loaded photo. Each implementation decides which calls apply to which kind of view.
 */
package com.selneza.android.photo.product_editor.producteditormanager.platform.view;

import com.selneza.android.photo.product_editor.producteditormanager.model.CropBoxVo;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRect;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;

/**
 * Class which represents an adapter for an Android view.
 *
 */

public interface PniView {
    void layout(int l, int t, int r, int b);
    void setPadding(int padding, int padding1, int padding2, int gutterSize);
    void setVisibility(boolean visible);
    boolean hasImageDrawable();

    int getLeft();
    int getTop();
    PniRect getBounds();
    void setScaleX(float scale);
    void setScaleY(float scale);
    CropBoxVo getCropBoxVo();
    void setCropBoxVo(CropBoxVo cropBoxVo);
    PniRectDimens getPhotoPixelDimensions();
}
