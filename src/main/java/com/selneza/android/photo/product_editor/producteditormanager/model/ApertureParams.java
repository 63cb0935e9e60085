/*
 * Holds the editing state of one photo in a product aperture and turns it into a stored crop. The
 * view size (dimens), the image offset (leftTop) and the zoom (scaleFactor) are combined with a
 * CropBoxVo in two ways: keepImageInBounds clamps the image, and updateCrop or saveCrop compute a
 * normalised crop rectangle. The current CropVo is looked up first in ProductEditorModel, then as
 * a clone from ZoomCropModel, and is otherwise created fresh. Updates are written to
 * ProductEditorModel and saves to ZoomCropModel. setVo must run before crop(), loadSavedCrop or
 * restoreSavedCrop, because they read vo's ids.
 */
package com.selneza.android.photo.product_editor.producteditormanager.model;

import com.selneza.android.photo.product_editor.crop.PniOrientedDimens;
import com.selneza.android.photo.product_editor.producteditormanager.CropBoxCalculator;
import com.selneza.android.photo.product_editor.producteditormanager.enums.EditModeEnum;
import com.selneza.android.photo.product_editor.producteditormanager.enums.OrientationEnum;
import com.selneza.android.photo.product_editor.producteditormanager.enums.PrintQualityEnum;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniPoint;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniPointF;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRect;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimensF;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectF;

public class ApertureParams {
    private static final int DOWNSAMPLE_SIZE_LIMIT = 8;

    private ApertureVo vo;
    private CropVo crop;
    /**
     * Pixel size and rotation of the photo. setVo copies it into vo, and every
     * setCropImagePixelDimens call copies it into the current crop.
     */
    private PniOrientedDimens photoPixelDimensions = new PniOrientedDimens(new PniRectDimens());
    private PniRectDimens dimens = new PniRectDimens();
    private PniPoint leftTop = new PniPoint();
    /**
     * Current zoom of the image in the view. scaleFactorMultiplier copies it only when
     * updateScaleFactorMultiplier or loadSavedCrop runs, so it keeps the zoom from the last
     * snapshot.
     */
    private float scaleFactor = 1.0f;
    private float scaleFactorMultiplier = 1.0f;
    private int downsampleSize = 1;
    private OrientationEnum cropOrientation = OrientationEnum.LANDSCAPE;
    private EditModeEnum editMode = EditModeEnum.ZOOM_CROP;

    public ApertureVo vo() {
        return vo;
    }

    /**
     * Loads the crop lazily on first use and refreshes its pixel dimensions and initial
     * orientation on every call.
     */
    public CropVo crop() {
        return getCropImpl();
    }

    public PniRectDimens dimens() {
        return dimens;
    }

    public PniPoint leftTop() {
        return leftTop;
    }

    public float scaleFactor() {
        return scaleFactor;
    }

    public float scaleFactorMultiplier() {
        return scaleFactorMultiplier;
    }

    public int downsampleSize() {
        return downsampleSize;
    }

    public int downsampleSizeLimit() {
        return DOWNSAMPLE_SIZE_LIMIT;
    }

    public boolean isEditModeZoom() {
        return EditModeEnum.ZOOM == editMode;
    }

    public boolean isEditModeZoomCrop() {
        return EditModeEnum.ZOOM_CROP == editMode;
    }
    
    public void setVo(ApertureVo data) {
        vo = data;
        setApertureImageFullSizeDimens();
    }

    public void setCrop(CropVo crop) {
        this.crop = crop;
        setCropImagePixelDimens();
    }

    public void setDimens(PniRectDimens dimens) {
        this.dimens = dimens;
    }

    public void setDownsampleSize(int downsampleSize) {
        this.downsampleSize = downsampleSize;
    }

    /**
     * Copies the photo's rotation into vo, when vo is set, and pushes the new size into the crop
     * so that later quality and orientation values use it.
     */
    public void setImagePixelDimens(PniOrientedDimens imageDimens) {
        photoPixelDimensions = imageDimens;
        if (vo != null)
            vo.exifOrientation = imageDimens.rotation();

        setCropImagePixelDimens();
    }

    public void setCropOrientation(OrientationEnum orientation) {
        cropOrientation = orientation;
    }

    public void setEditMode(EditModeEnum mode) {
        editMode = mode;
    }

    /**
     * The crop's pixel size is refreshed before setScale so that the print quality recomputed
     * inside CropParams.setScale uses the current photo size. crop must be non-null, for example
     * after crop() has been called.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        setCropImagePixelDimens();
        crop.setScale(this.scaleFactor);
    }

    public void setDimensions(int width, int height) {
        dimens.set(width, height);
    }

    public void updateScaleFactorMultiplier() {
        scaleFactorMultiplier = scaleFactor;
    }

    /**
     * Moves leftTop so the scaled image covers the allowed area. In ZOOM that area is the whole
     * view; in ZOOM_CROP it is the crop box rectangle. Other edit modes leave leftTop unchanged.
     */
    public void keepImageInBounds(PniRect boundaries, CropBoxVo crop) {
        PniRectF minMax = calculateMinMax(crop, dimens, editMode);
        float apertureRatio = calculateApertureRatio(crop, dimens, editMode);

        // The content is centred in the view, so scaledOffset is half the gap between the view and
        // the scaled content, and it is negative when the content is larger. For example, a view
        // 1000 wide with scaled content 1200 wide gives an offset of -100, so leftTop.x 0 puts the
        // content's left edge at -100.
        PniRectDimensF contentDims = CropBoxCalculator.calculateScaledContentDimensions(boundaries.dimensions(),
                dimens);
        PniRectDimensF scaledContentDims = PniRectDimensF.multiply(contentDims, scaleFactor);
        PniRectDimensF scaledOffset = new PniRectDimensF((dimens.width - scaledContentDims.width) / 2.0f,
                (dimens.height - scaledContentDims.height) / 2.0f);

        PniPointF position = new PniPointF(leftTop.x + scaledOffset.width, leftTop.y + scaledOffset.height);
        float contentRatio = contentDims.ratioWidthToHeight();

        if (editMode == EditModeEnum.ZOOM)
            ZoomBounds(minMax, position, scaledContentDims, scaledOffset, apertureRatio, contentRatio);
        else if (editMode == EditModeEnum.ZOOM_CROP)
            ZoomCropBounds(minMax, position, scaledContentDims, scaledOffset);
    }

    public void updateCrop(PniRect boundaries, CropBoxVo crop) {
        updateCropImpl(boundaries, crop, false);
    }

    public void updateCropOnUserTouch(PniRect boundaries, CropBoxVo crop) {
        updateCropImpl(boundaries, crop, true);
    }

    /**
     * Recomputes the crop from the current state, then marks it saved and stores a clone in
     * ZoomCropModel. The clone keeps later edits of this instance from changing the saved entry.
     */
    public CropVo saveCrop(PniRect boundaries, CropBoxVo cropBox) {
        updateCrop(boundaries, cropBox);

        if (crop != null && cropBox != null) {
            crop.cropParams.cropSaved = true;
            ZoomCropModel.getInstance().replaceCrop(crop.clone());
        }

        return crop;
    }

    /**
     * Restores a stored crop and, only when it was saved, copies its orientation, product size,
     * scale and offset back into this editor. In that case it returns true.
     */
    public boolean loadSavedCrop() {
        boolean loaded = false;

        try {
            restoreSavedCrop();
            if (crop != null) {
                if (crop.cropParams.cropSaved) {
                    if (crop.cropParams.cropOrientation != null)
                        cropOrientation = OrientationEnum.fromOrientation(crop.cropParams.cropOrientation);

                    vo.productDimens.set(crop.cropParams.productInchDimensions);

                    scaleFactor = crop.getScale();
                    scaleFactorMultiplier = crop.getScale();

                    leftTop.set(crop.cropParams.editorPixelPosition.left, crop.cropParams.editorPixelPosition.top);

                    loaded = true;
                }
            }
        } catch (NullPointerException ex) {
            crop = new CropVo(vo.photoId, vo.productName, vo.productType);
        }

        return loaded;
    }

    public void restoreSavedCrop() {
        crop = findCrop(vo.photoId, vo.productName, vo.productType);
    }

    /**
     * Width greater than height gives LANDSCAPE. A square or taller size gives PORTRAIT.
     */
    public void setCropOrientation(PniRectDimens dimensions) {
        cropOrientation = dimensions.width > dimensions.height ? OrientationEnum.LANDSCAPE : OrientationEnum.PORTRAIT;
    }

    /**
     * Builds box data whose product size follows cropOrientation. For example, a 6x4 product gives
     * 6x4 in LANDSCAPE and 4x6 in PORTRAIT. It returns null until setVo has been called.
     */
    public CropBoxVo newCropBoxData(PniRectDimens dimensions) {
        if (vo == null)
            return null;

        CropBoxVo data = new CropBoxVo();
        if (cropOrientation == OrientationEnum.LANDSCAPE)
            data.productDimens.set(vo.productDimens);
        else
            data.productDimens.set(vo.productDimens.height, vo.productDimens.width);

        data.imageDimens.set(dimensions);
        return data;
    }

    public boolean isGoodPrintQuality(String photoId, String productName, String productType) {
        return findCrop(photoId, productName, productType).cropParams.printQuality == PrintQualityEnum.GOOD;
    }

    /**
     * Builds a modified clone rather than changing the current CropVo, then makes that clone
     * current and puts it into ProductEditorModel. cropModified is only ever set to true here, and
     * only for touch updates in ZOOM_CROP mode.
     */
    private void updateCropImpl(PniRect boundaries, CropBoxVo cropBox, boolean isCropModified) {
        setCropImagePixelDimens();

        if (crop != null && cropBox != null) {
            CropVo mCrop = crop.clone();
            mCrop.cropParams.cropAreaDimensions = calculateCropAreaDimensions(boundaries, cropBox);
            mCrop.cropParams.productInchDimensions = new PniRectDimens(vo.productDimens);
            mCrop.cropParams.editorPixelPosition = new EditorPixelPosition(leftTop.x, leftTop.y);
            mCrop.cropParams.cropOrientation = cropOrientation.toString();
            mCrop.setScale(scaleFactor);

            if (editMode == EditModeEnum.ZOOM_CROP && isCropModified)
                mCrop.cropParams.cropModified = true;

            crop = mCrop;

            ProductEditorModel.INSTANCE.replaceCrop(crop);
        }
    }

    /**
     * Maps the crop box from view pixels to fractions of the scaled content. For example, with a
     * view 1000x800, scaled content 1200x900 and leftTop (0,0), the content origin is (-100,-50);
     * a box left of 200 then gives (200+100)/1200 = 0.25. Values outside the content are clamped
     * to the range 0 to 1.
     */
    private CropAreaDimensions calculateCropAreaDimensions(PniRect boundaries, CropBoxVo cropBox) {
        PniRectDimensF contentDims = CropBoxCalculator.calculateScaledContentDimensions(boundaries.dimensions(),
                dimens);
        PniRectDimensF scaledContentDims = PniRectDimensF.multiply(contentDims, scaleFactor);
        PniRectDimensF scaledOffset = new PniRectDimensF(dimens).subtract(scaledContentDims).divide(2.0f);

        PniPointF contentOrigin = new PniPointF(leftTop.x + scaledOffset.width, leftTop.y + scaledOffset.height);

        PniRectF rect = new PniRectF((cropBox.boxRect.left - contentOrigin.x) / scaledContentDims.width,
                (cropBox.boxRect.top - contentOrigin.y) / scaledContentDims.height,
                (cropBox.boxRect.right - contentOrigin.x) / scaledContentDims.width,
                (cropBox.boxRect.bottom - contentOrigin.y) / scaledContentDims.height);

        // validate crop box rect values
        if (rect.left < 0.0f)
            rect.left = 0.0f;

        if (rect.top < 0.0f)
            rect.top = 0.0f;

        if (rect.right > 1.0f)
            rect.right = 1.0f;

        if (rect.bottom > 1.0f)
            rect.bottom = 1.0f;

        return new CropAreaDimensions(rect);
    }

    /**
     * Lookup order is the ProductEditorModel entry as is, then a clone of the ZoomCropModel entry,
     * then a new CropVo built from vo's ids (not from the arguments).
     */
    private CropVo findCrop(String photoId, String productName, String productType) {
        CropVo mCrop = ProductEditorModel.INSTANCE.getCrop(photoId, productName, productType);
        if (mCrop == null) {
            mCrop = ZoomCropModel.getInstance().getCrop(photoId, productName, productType);
            if (mCrop != null)
                mCrop = mCrop.clone();
        }

        return mCrop == null ? new CropVo(vo.photoId, vo.productName, vo.productType) : mCrop;
    }

    private CropVo getCropImpl() {
        if (crop == null)
            crop = findCrop(vo.photoId, vo.productName, vo.productType);

        setCropImagePixelDimens();
        return crop;
    }

    private void setApertureImageFullSizeDimens() {
        if (vo != null)
            vo.imageFullSizeDimens.set(photoPixelDimensions.orientedDimens());
    }

    private void setCropImagePixelDimens() {
        if (crop != null)
            crop.cropParams.photoPixelDimensions.set(photoPixelDimensions);
        setCropOrientation();
    }

    /**
     * Only an unsaved crop has its orientation recomputed from the oriented pixel size, so the
     * orientation of a saved crop survives refreshes.
     */
    private void setCropOrientation() {
        if (crop != null) {
            if (!crop.cropParams.cropSaved)
                crop.cropParams.cropOrientation = calculateInitialCropOrientation(
                        crop.cropParams.photoPixelDimensions.orientedDimens()).toString();
        }
    }

    private static OrientationEnum calculateInitialCropOrientation(PniRectDimens imageDimens) {
        return isHorizontal(imageDimens) ? OrientationEnum.LANDSCAPE : OrientationEnum.PORTRAIT;
    }

    private static boolean isHorizontal(PniRectDimens imageDimens) {
        return imageDimens.height < imageDimens.width;
    }

    /**
     * A larger contentRatio than apertureRatio means the content is relatively wider than the
     * aperture. On the short axis, a positive offset means the content is smaller than the view,
     * so leftTop is reset to minMax (0 in ZOOM) and the content stays centred. Otherwise each edge
     * is pulled back so that no gap shows; int casts truncate toward zero.
     */
    private void ZoomBounds(PniRectF minMax, PniPointF position, PniRectDimensF contentDims,
            PniRectDimensF offsetDims, float apertureRatio, float contentRatio) {
        if (contentRatio > apertureRatio) {
            if (offsetDims.height > 0.0f)
                leftTop.y = (int)minMax.top;
            else {
                if (position.y > minMax.top)
                    leftTop.y = (int)(minMax.top - offsetDims.height);

                if (position.y + contentDims.height < minMax.bottom)
                    leftTop.y = (int)(minMax.bottom - contentDims.height - offsetDims.height);
            }

            if (position.x > minMax.left)
                leftTop.x = (int)(minMax.left - offsetDims.width);

            if (position.x + contentDims.width < minMax.right)
                leftTop.x = (int)(minMax.right - contentDims.width - offsetDims.width);
        } else {
            if (offsetDims.width > 0.0f)
                leftTop.x = (int)minMax.left;
            else {
                if (position.x > minMax.left)
                    leftTop.x = (int)(minMax.left - offsetDims.width);

                if (position.x + contentDims.width < minMax.right)
                    leftTop.x = (int)(minMax.right - contentDims.width - offsetDims.width);
            }

            if (position.y > minMax.top)
                leftTop.y = (int)(minMax.top - offsetDims.height);

            if (position.y + contentDims.height < minMax.bottom)
                leftTop.y = (int)(minMax.bottom - contentDims.height - offsetDims.height);
        }
    }

    /**
     * Keeps the crop box fully covered. For example, with a box left of 100 and an offset width of
     * -50, a position.x of 100 or more sets leftTop.x to 150, so the content edge lands exactly on
     * 100. If the left edge is already past the box, only a gap on the right side is closed.
     */
    private void ZoomCropBounds(PniRectF minMax, PniPointF position, PniRectDimensF contentDims,
            PniRectDimensF offsetDims) {
        if (position.x < minMax.left) {
            if (position.x + contentDims.width < minMax.right)
                leftTop.x = (int)(minMax.right - contentDims.width - offsetDims.width);
        } else
            leftTop.x = (int)(minMax.left - offsetDims.width);

        if (position.y < minMax.top) {
            if (position.y + contentDims.height < minMax.bottom)
                leftTop.y = (int)(minMax.bottom - contentDims.height - offsetDims.height);
        } else
            leftTop.y = (int)(minMax.top - offsetDims.height);
    }

    /**
     * ZOOM limits to the whole view, and ZOOM_CROP to the crop box's own rectangle object, which
     * is read but not changed. Any other mode yields an empty rectangle.
     */
    private static PniRectF calculateMinMax(CropBoxVo crop, PniRectDimens dimens, EditModeEnum mode) {
        PniRectF minMax;

        if (mode == EditModeEnum.ZOOM)
            minMax = new PniRectF(new PniPointF(), new PniPointF(dimens.width, dimens.height));
        else if (mode == EditModeEnum.ZOOM_CROP)
            minMax = crop.boxRect;
        else
            minMax = new PniRectF();

        return minMax;
    }

    /**
     * Width-to-height ratio of the area that the image must cover. It defaults to 1 for other
     * modes or when ZOOM_CROP has no box.
     */
    private static float calculateApertureRatio(CropBoxVo crop, PniRectDimens dimens, EditModeEnum mode) {
        float ratio = 1.0f;

        if (mode == EditModeEnum.ZOOM)
            ratio = dimens.ratioWidthToHeight();
        else if (mode == EditModeEnum.ZOOM_CROP && crop != null)
            ratio = crop.boxDimens.ratioWidthToHeight();

        return ratio;
    }
}
