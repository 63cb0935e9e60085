/*
 * Callbacks the crop-box controller needs from its view: run the crop animation, report the crop
 * region updated, and draw a bundle.
 */
package com.selneza.android.photo.product_editor.producteditormanager;

import com.selneza.android.photo.product_editor.producteditormanager.platform.animation.PniAnimationInfo;

public interface CropBoxViewer {
    void animateCrop(CropBoxController cropBoxController, PniAnimationInfo pniAnimationInfo);

    void dispatchApertureEventCropRegionUpdated();

    void draw(CropBoxDrawBundle drawBundle);
}
