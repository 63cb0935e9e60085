/*
 * Operations an editor screen offers its host: listener registration, image loading, product and
 * orientation selection, saving crops, and a print-quality check for an image URL, product and
 * size.
 */
package com.selneza.android.photo.product_editor.interfaces;

import com.selneza.android.photo.product_editor.producteditormanager.enums.OrientationEnum;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;

public interface IEditorFragment {
    void registerEventListener(Object object);

    void unregisterEventListener(Object object);

    void loadImage();

    void setSelectedProduct(String group, String product, PniRectDimens dimens);

    void setProductOrientation(OrientationEnum orientation);

    void saveCrops();

    boolean isGoodPrintQuality(String imageUrl, String product, String size);
}
