/*
 * Mediates between an aperture view and ApertureParams: layout, scroll, pinch and touch-up
 * callbacks update the shared params (edit mode, size, left-top, scale, crop), and moves end in
 * placeImageInBounds, which clamps the position and lays out the image view. Loads prefer a local
 * file over a URL, and failures retry at doubled downsampling. The gutter, the visible crop box,
 * saved-crop restore and the quality limit on scaling apply only in zoom-crop mode.
 */
package com.selneza.android.photo.product_editor.producteditormanager;

import android.util.Log;

import com.selneza.android.photo.product_editor.crop.CropId;
import com.selneza.android.photo.product_editor.crop.CropModelUtil;
import com.selneza.android.photo.product_editor.crop.PniOrientedDimens;
import com.selneza.android.photo.product_editor.producteditormanager.enums.CropType;
import com.selneza.android.photo.product_editor.producteditormanager.enums.OrientationEnum;
import com.selneza.android.photo.product_editor.producteditormanager.enums.PrintQualityEnum;
import com.selneza.android.photo.product_editor.producteditormanager.model.ApertureParams;
import com.selneza.android.photo.product_editor.producteditormanager.model.ApertureVo;
import com.selneza.android.photo.product_editor.producteditormanager.model.CropBoxVo;
import com.selneza.android.photo.product_editor.producteditormanager.model.CropVo;
import com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;

public class ApertureController {

    private ApertureViewer viewer;
    private ApertureParams apertureParams = new ApertureParams();
    /**
     * Margin kept on each side of the image in zoom-crop mode.
     */
    private final int GUTTER_SIZE;

    public ApertureController(ApertureViewer viewer, int gutterSize) {
        this.viewer = viewer;
        this.GUTTER_SIZE = gutterSize;
    }

    /**
     * Edit mode is refreshed on every pass, but size only on change. The container and crop box
     * take the full size before the gutter is removed, so only the image is inset: 600x600 with
     * gutter 20 gives a 560x560 image at (20,20) for centre crop. Layout-complete fires on any
     * change, even when a zero size skips the layout.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        setEditMode();
        if (changed) {
            setDimensions(right - left, bottom - top);
            if ((apertureParams.dimens().width > 0) && (apertureParams.dimens().height > 0)) {
                viewer.getImageContainerView().layout(0, 0, apertureParams.dimens().width, apertureParams.dimens().height);
                viewer.getCropBox().layout(0, 0, apertureParams.dimens().width, apertureParams.dimens().height);
                setApertureSize();
                layoutImageView();
            }

            viewer.dispatchApertureEventLayoutComplete();
        }
    }

    private void layoutImageView() {
        setApertureCrop();
        viewer.getImageView().layout(apertureParams.leftTop().x, apertureParams.leftTop().y, apertureParams.leftTop().x + apertureParams.dimens().width, apertureParams.leftTop().y + apertureParams.dimens().height);
    }

    /**
     * Acts only in zoom-crop mode; CENTRE_CROP puts the left-top at the gutter corner, and crop
     * types with no case keep the old position.
     */
    private void setApertureCrop() {
        if (apertureParams.isEditModeZoomCrop()) {
            switch (CropType.INSTANCE.getDefaultCrop()) {
                case TOP_CROP:
                    apertureParams.leftTop().set(GUTTER_SIZE, Integer.MAX_VALUE);
                    break;
                case CENTRE_CROP:
                    apertureParams.leftTop().set(GUTTER_SIZE, GUTTER_SIZE);
                    break;
            }
        }
    }

    private void setApertureSize() {
        if (apertureParams.isEditModeZoomCrop()) {
            // set view dimensions if ZOOM_CROP mode
            apertureParams.dimens().subtract(GUTTER_SIZE * 2);
        }
    }

    private void setEditMode() {
        apertureParams.setEditMode(ProductEditorModel.INSTANCE.getEditMode());
        setElVisibility();
    }

    private void setElVisibility() {
        if (viewer.getCropBox() != null) {
            viewer.getCropBox().setVisibility(apertureParams.isEditModeZoomCrop());
        }
    }

    /**
     * Waits until the viewer is ready, and a local path wins over a URL, which also passes the
     * EXIF orientation. With neither set nothing loads and no failure is dispatched.
     */
    public void loadImage() {
        if (viewer.isReadyToLoadImage()) {

            setEditMode();

            if (apertureParams.vo().filepathFullsize != null) {
                viewer.loadImageFromFile(apertureParams.vo().filepathFullsize);
            } else if (apertureParams.vo().fullsizeImageUrl != null) {
                viewer.loadImageFromUrl(apertureParams.vo().fullsizeImageUrl, apertureParams.vo().exifOrientation);
            }
        }
    }

    public void loadImageTest() {
        viewer.loadImageTest(apertureParams.dimens());
    }

    private void setDimensions(int width, int height) {
        apertureParams.setDimensions(width, height);
    }

    /**
     * calculateScale multiplies the next gesture factor by the multiplier stored here, and the
     * crop is then recomputed from the image bounds and crop box.
     */
    public boolean onTouchEventActionUp() {
        apertureParams.updateScaleFactorMultiplier();
        updateCropOnUserTouch();
        return true;
    }

    private void updateCropOnUserTouch() {
        apertureParams.updateCropOnUserTouch(viewer.getImageView().getBounds(), viewer.getCropBox().getCropBoxVo());
    }

    private void keepImageInImageInBounds() {
        if (viewer.getImageView().hasImageDrawable()) {
            CropBoxVo cropBoxVo = null;
            if (viewer.getCropBox() != null) cropBoxVo = viewer.getCropBox().getCropBoxVo();
            apertureParams.keepImageInBounds(viewer.getImageView().getBounds(), cropBoxVo);
        }
    }

    public void updateCrop() {
        apertureParams.updateCrop(viewer.getImageView().getBounds(), viewer.getCropBox().getCropBoxVo());
    }

    public CropVo saveCrop() {
        return apertureParams.saveCrop(viewer.getImageView().getBounds(), viewer.getCropBox().getCropBoxVo());
    }

    /**
     * Moves against the scroll distance from the current view position: left 40 with distanceX 15
     * gives x 25, which is then clamped.
     */
    public boolean onScroll(float distanceX, float distanceY) {
        apertureParams.leftTop().set(
                (int) (viewer.getImageView().getLeft() - distanceX),
                (int) (viewer.getImageView().getTop() - distanceY)
        );
        placeImageInBounds();
        return true;
    }

    /**
     * Clamping happens only when an image drawable is present, and the layout then uses the
     * possibly clamped left-top.
     */
    private void placeImageInBounds() {
        keepImageInImageInBounds();
        viewer.getImageView().layout(
                apertureParams.leftTop().x, apertureParams.leftTop().y,
                apertureParams.leftTop().x + apertureParams.dimens().width,
                apertureParams.leftTop().y + apertureParams.dimens().height);
    }

    public ApertureVo getVo() {
        return apertureParams.vo();
    }

    public void setVo(ApertureVo vo) {
        apertureParams.setVo(vo);
    }

    private void loadSavedCrop() {
        if (apertureParams.loadSavedCrop()) {
            viewer.getImageView().setScaleX(apertureParams.scaleFactor());
            viewer.getImageView().setScaleY(apertureParams.scaleFactor());
        }
    }

    private void setCropOrientation() {
        apertureParams.setCropOrientation(viewer.getImageView().getPhotoPixelDimensions());
    }

    /**
     * Order matters: pixel size and crop-box data come first, then orientation from the loaded
     * photo, then the saved crop, then clamping and placement. Downsampling resets to 1 for the
     * next load.
     */
    public void onImageLoadSuccess() {
        apertureParams.setDownsampleSize(1);
        setImagePixelDimensionsFromFile();
        setCropOrientation();
        restoreCrop();
        placeImageInBounds();
    }

    private void setImagePixelDimensionsFromFile() {
        PniOrientedDimens dimens = getImagePixelDimensionsFromFile();

        apertureParams.setImagePixelDimens(dimens);
        setCropBoxData();
    }

    /**
     * Files are measured by the viewer and URLs through stored metadata keyed by URL; the result
     * is null when neither is set and is stored as such.
     */
    private PniOrientedDimens getImagePixelDimensionsFromFile() {

        if (apertureParams.vo().filepathFullsize != null) {
            return viewer.getImagePixelDimensionsFromFile(apertureParams.vo().filepathFullsize);
        } else if (apertureParams.vo().fullsizeImageUrl != null) {
            return CropModelUtil.getPhotoPixelDimensFromMetadata(new CropId(apertureParams.vo().fullsizeImageUrl));
        }
        return null;
    }

    /**
     * With a limit of 8 the sizes go 1, 2, 4, 8, and a failure at 8 resets to 1 and reports
     * failure. Retries go through loadImage, so they only happen while the viewer is ready.
     */
    public void onImageLoadFail() {
        Log.w(ApertureController.class.getSimpleName(), "load failed, resizing");

        int downsampleSize = apertureParams.downsampleSize();
        if (downsampleSize < apertureParams.downsampleSizeLimit()) {
            downsampleSize *= 2;
            apertureParams.setDownsampleSize(downsampleSize);
            loadImage();
        } else {
            apertureParams.setDownsampleSize(1);
            viewer.dispatchImageLoadFailed();
        }
    }

    public void restoreCrop() {
        if (apertureParams.isEditModeZoomCrop()) {
            loadSavedCrop();
            setCropBoxData();
        }
    }

    public void onCropUpdated() {
        placeImageInBounds();
    }

    /**
     * With no crop yet, zoom-crop scaling is refused; otherwise only a GOOD quality at that scale
     * allows it.
     */
    private boolean canScaleImageInZoomCropMode(float scaleFactor) {
        if (apertureParams.crop() == null) {
            return false;
        }

        return (apertureParams.crop().cropParams.calculateImageQualityForScale(scaleFactor) == PrintQualityEnum.GOOD);
    }

    /**
     * Restores the saved crop so the quality check sees it, then applies an allowed scale to both
     * axes and re-places the image from its current view position. Always returns false.
     */
    public boolean onScale(float scaleFactor) {
        refreshCropData();

        float scale = calculateScale(scaleFactor);
        if (isSafeToScale(scale)) {
            apertureParams.setScaleFactor(scale);
            viewer.getImageView().setScaleX(apertureParams.scaleFactor());
            viewer.getImageView().setScaleY(apertureParams.scaleFactor());
            apertureParams.leftTop().set(viewer.getImageView().getLeft(), viewer.getImageView().getTop());

            placeImageInBounds();
        }
        return false;
    }

    /**
     * The stored multiplier times the gesture factor, clamped to 1..5: 2.0 x 3.0 gives 5, and 0.8
     * x 1.0 gives 1.
     */
    private float calculateScale(float scaleFactor) {
        return Math.max(1.0f, Math.min(apertureParams.scaleFactorMultiplier() * scaleFactor, 5.0f));
    }

    private boolean isSafeToScale(float scale) {
        return !apertureParams.isEditModeZoomCrop() || canScaleImageInZoomCropMode(scale);
    }

    /**
     * Creates the view object if absent, then restores any saved crop and recomputes the crop
     * before rating its quality and repositioning the image.
     */
    public void setSelectedProduct(String productName, String productType, PniRectDimens productDimensions) {

        if (apertureParams.vo() == null) {
            apertureParams.setVo(new ApertureVo());
        }
        apertureParams.vo().productName = productName;
        apertureParams.vo().productType = productType;
        apertureParams.vo().productDimens.set(productDimensions);

        restoreCrop();

        updateCrop();
        apertureParams.crop().setImageQuality();
        setApertureCrop();
        placeImageInBounds();
    }

    /**
     * Crop-box data is rebuilt before the crop is recomputed; the crop is then saved with its
     * result discarded, and no layout is requested here.
     */
    public void setProductOrientation(OrientationEnum orientation) {
        apertureParams.setCropOrientation(orientation);
        setCropBoxData();
        updateCrop();
        setApertureCrop();
        saveCrop();
    }

    public boolean isGoodPrintQuality(String printableUrl, String productType, String productSizeId) {
        return apertureParams.isGoodPrintQuality(printableUrl, productType, productSizeId);
    }

    /**
     * Needs a crop box that has a drawable, and a null result leaves the box with its earlier
     * data.
     */
    private void setCropBoxData() {
        if (viewer.getCropBox() != null) {
            if (viewer.getCropBox().hasImageDrawable()) {
                CropBoxVo vo = apertureParams.newCropBoxData(viewer.getImageView().getPhotoPixelDimensions());
                if (vo != null) {
                    viewer.getCropBox().setCropBoxVo(vo);
                }
            }
        }
    }

    private void refreshCropData() {
        apertureParams.restoreSavedCrop();
    }


}
