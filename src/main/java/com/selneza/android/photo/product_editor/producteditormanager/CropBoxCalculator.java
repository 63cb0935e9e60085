/*
 * Static geometry for the crop overlay that keeps no state. One path fits the image into the
 * bordered view and the product shape into that image, centring the result as the crop box. The
 * other interpolates the box's inset between an old and a new offset and splits the view into the
 * crop rect and four shading strips around it.
 */
package com.selneza.android.photo.product_editor.producteditormanager;

import com.selneza.android.photo.product_editor.producteditormanager.model.CropBoxVo;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimensF;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectF;

public class CropBoxCalculator {
    /**
     * Offset = (new − old) × timeline + old, so 0 gives old and 1 gives new: old (10,20) and new
     * (30,40) at 0.5 give (20,30). Left and right strips run full height, while top and bottom
     * span only the crop's width. For a 400x300 view with offset (50,30): crop (50,30,350,270),
     * left (0,0,50,300), top (50,0,350,30).
     */
    public static BoundingRects newBoundingRects(float timelineInMs, PniRectDimensF dimens, PniRectDimensF boundingBoxOffset, PniRectDimensF newBoundingBoxOffset) {

        PniRectDimensF animatedBoundingBoxOffset = PniRectDimensF.subtract(newBoundingBoxOffset, boundingBoxOffset)
                .multiply(timelineInMs)
                .add(boundingBoxOffset);

        BoundingRects boundingRects = new BoundingRects();
        PniRectF cropRect = calculateCropRect(dimens, animatedBoundingBoxOffset);
        boundingRects.leftRect = new PniRectF(0.0f, 0.0f, cropRect.left, dimens.height);
        boundingRects.topRect = new PniRectF(cropRect.left, 0.0f, cropRect.right, cropRect.top);
        boundingRects.rightRect = new PniRectF(cropRect.right, 0.0f, dimens.width, dimens.height);
        boundingRects.bottomRect = new PniRectF(cropRect.left, cropRect.bottom, cropRect.right, dimens.height);
        boundingRects.centerRect = cropRect;

        return boundingRects;
    }

    /**
     * For a 600x400 view with border 20 the inner area is 560x360. A 4000x3000 image fits as
     * 480x360, and a 5x7 product inside that gives 257.14x360. Centring plus the border puts the
     * box at (171.43,20)-(428.57,380). The new object gets only the box rect, box size and both
     * dimension sets.
     */
    public static CropBoxVo calculateBoundingBox(CropBoxVo vo, int borderSize, PniRectDimensF dimens) {
        PniRectDimensF screenHeightWidth = calculateInnerAreaDimensions(borderSize, dimens);
        PniRectDimensF referenceSize = calculateScaledContentDimensions(vo.imageDimens, screenHeightWidth);
        PniRectDimensF targetSize = calculateScaledContentDimensions(vo.productDimens, referenceSize);
        PniRectF boundingBox = calculateBoundingBoxRect(borderSize, screenHeightWidth, targetSize);

        CropBoxVo newVo = new CropBoxVo();
        newVo.boxRect.set(boundingBox);
        newVo.boxDimens.set(targetSize);
        newVo.productDimens.set(vo.productDimens);
        newVo.imageDimens.set(vo.imageDimens);

        return newVo;
    }

    public static PniRectDimensF calculateScaledContentDimensions(PniRectDimens contentDimens, PniRectDimens referenceDimens ) {
        return calculateScaledContentDimensions(new PniRectDimensF(contentDimens), new PniRectDimensF(referenceDimens));
    }

    /**
     * Fits the content's aspect ratio inside the reference so it touches one pair of sides; equal
     * ratios take the height branch and fill exactly.
     */
    public static PniRectDimensF calculateScaledContentDimensions(PniRectDimensF contentDimens, PniRectDimensF referenceDimens ) {


        PniRectDimensF dimens;

        float contentRatio = contentDimens.ratioWidthToHeight();
        float referenceSizeRatio = referenceDimens.ratioWidthToHeight();

        if (contentRatio > referenceSizeRatio) {
            // image is wider than container...  set width
            dimens = new PniRectDimensF(referenceDimens.width, referenceDimens.width / contentRatio);
        }
        else {
            // image is narrower than container...  set height
            dimens = new PniRectDimensF(contentRatio * referenceDimens.height, referenceDimens.height);
        }
        return dimens;
    }

    /**
     * Insets the view by the offset on all four sides, so the crop rect stays centred.
     */
    private static PniRectF calculateCropRect(PniRectDimensF screenSize, PniRectDimensF animatedBoundingBoxOffset) {
        return new PniRectF(
                animatedBoundingBoxOffset.width,
                animatedBoundingBoxOffset.height,
                screenSize.width - animatedBoundingBoxOffset.width,
                screenSize.height - animatedBoundingBoxOffset.height);
    }

    private static PniRectDimensF calculateInnerAreaDimensions(int borderSize, PniRectDimensF dimens) {
        return PniRectDimensF.subtract(dimens, borderSize * 2);
    }

    private static PniRectF calculateBoundingBoxRect(int gutter, PniRectDimensF sceenSize, PniRectDimensF newSize) {
        PniRectDimensF topLeftCorner = PniRectDimensF.subtract(sceenSize, newSize).divide(2.0f).add(gutter);
        PniRectDimensF bottomRightCorner = PniRectDimensF.add(topLeftCorner, newSize);
        return new PniRectF(topLeftCorner.width, topLeftCorner.height, bottomRightCorner.width, bottomRightCorner.height);
    }

    public static class BoundingRects {
        public PniRectF topRect;
        public PniRectF bottomRect;
        public PniRectF rightRect;
        public PniRectF leftRect;
        public PniRectF centerRect;
    }
}
