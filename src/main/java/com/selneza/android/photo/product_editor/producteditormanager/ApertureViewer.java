/*
 * The view side that ApertureController drives: it exposes the crop box, image and container
 * views, reports whether an image may load, loads from a file or from a URL with EXIF orientation,
 * measures image pixel size, gives the screen size, and dispatches layout-complete and load-failed
 * notifications.
 */
package com.selneza.android.photo.product_editor.producteditormanager;

import com.selneza.android.photo.product_editor.crop.PniOrientedDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.media.PniExifOrientation;
import com.selneza.android.photo.product_editor.producteditormanager.platform.view.PniView;

public interface ApertureViewer {

    PniView getCropBox();

    PniView getImageView();

    void loadImageTest(PniRectDimens position);

    boolean isReadyToLoadImage();

    void dispatchApertureEventLayoutComplete();

    void loadImageFromFile(String filename);

    void loadImageFromUrl(String fullsizeImageUrl, PniExifOrientation exifOrientation);

    PniView getImageContainerView();

    void dispatchImageLoadFailed();

    PniOrientedDimens getImagePixelDimensionsFromFile(String filepathFullsize);

    PniOrientedDimens getImagePixelDimensionsFromUrl(String fullsizeImageUrl, PniExifOrientation exifOrientation);

    PniRectDimens getScreenDimensions();
}
