/*
 * Decides how a photo is fitted to a print product and whether the print will be sharp enough.
 * newDefaultCrop turns the product's inch dimensions to match the photo's orientation. It then
 * returns a rectangle in 0–1 fractions of the photo that keeps the product's aspect ratio,
 * trimming either the sides or the top and bottom. The two calculateImageQuality overloads first
 * validate every argument, throwing one IllegalArgumentException that lists each bad one. They
 * then work out pixels per inch for width and height, from either a scale factor or a crop's
 * fractional size, and return WARN when either falls below the threshold. All methods are static
 * and keep no state.
 */
package com.selneza.android.photo.product_editor.producteditormanager;

import com.selneza.android.photo.product_editor.producteditormanager.enums.CropType;
import com.selneza.android.photo.product_editor.producteditormanager.enums.PrintQualityEnum;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimensF;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectF;

import java.util.ArrayList;
import java.util.List;

public class CropCalculator {

    private static final String TAG = CropCalculator.class.getSimpleName();
    /**
     * Largest absolute gap allowed between two width-to-height ratios before they count as
     * different: 1.5 and 1.45 match, but 1.5 and 1.333 do not.
     */
    private static final float ASPECT_RATIO_EPSILON = 0.1f;
    /**
     * Prefix put before each error line by formatErrorString.
     */
    private static final String ERROR_MESSAGE_INDENT = "        * ";

    /* **************************************************************************************************
     *
     * Public Interface
     *
     * **************************************************************************************************/

    public static PrintQualityEnum calculateImageQuality(PniRectDimens photoDimens, PniRectDimens productDimens, float warnResolution, float scale) {
        // Validation runs first, so bad dimensions throw before any division. The result is WARN
        // if either axis of the pixels-per-inch pair is below warnResolution; a value exactly
        // equal to it counts as GOOD.
        checkScaleParameters(photoDimens, productDimens, warnResolution, scale);
        PniRectDimensF resolution = calculateResolution(photoDimens, productDimens, scale);
        return (isWarnQualityResolution(resolution, warnResolution)) ? PrintQualityEnum.WARN : PrintQualityEnum.GOOD;
    }

    /**
     * Same check as above, but the resolution comes from the crop's fractional size instead of a
     * scale. It also throws if the cropped area's ratio does not match the product's.
     */
    public static PrintQualityEnum calculateImageQuality(PniRectDimens photoDimens, PniRectDimens productDimens, float warnResolution, PniRectDimensF crop) {
        checkScaleParameters(photoDimens, productDimens, warnResolution, crop);
        PniRectDimensF resolution = calculateResolution(photoDimens, productDimens, crop);
        return (isWarnQualityResolution(resolution, warnResolution)) ? PrintQualityEnum.WARN : PrintQualityEnum.GOOD;
    }

    /**
     * Product dimensions are turned to the photo's orientation first, so a 4x6 product on a
     * landscape photo is treated as 6x4 before the ratios are compared.
     */
    public static PniRectF newDefaultCrop(PniRectDimens photoDimens, PniRectDimens productDimens) {
        return newDefaultCropImpl(photoDimens, getOrientedProductInchDimensions(productDimens, photoDimens));
    }


    /* **************************************************************************************************
     *
     * Package Implementation
     *
     * **************************************************************************************************/

    private static PniRectF newDefaultCropImpl(PniRectDimens photoDimens, PniRectDimens productDimens) {

        float photoIAR = photoDimens.ratioWidthToHeight();
        float productIAR = productDimens.ratioWidthToHeight();
        PniRectF crop;
        // The crop style is read from CropType on each call, and CropType returns TOP_CROP.
        CropType.PniCropType cropType = CropType.INSTANCE.getDefaultCrop();

        switch (cropType) {
            case CENTRE_CROP:
               // A product ratio below the photo's means the photo is too wide, so the full height
               // is kept and equal slices are cut from each side. Photo 4000x2000 (2.0) with
               // product 6x4 (1.5) gives widthCropMultiplier 0.25 and values 0.125, 0, 0.875, 1,
               // leaving 3000x2000 pixels.
               if (productIAR < photoIAR) {
                    /**
                     *
                     *               width
                     *         +-----------------+
                     *  height | +--+        +--+|
                     *         | |  |        |  ||
                     *         | |  |        |  ||
                     *         | +--+        +--+|
                     *         +-----------------+
                     *
                     */
                    // the width must be cropped - since there is room left on the width it's OK to choose either side
                    // you could add logic to check the centre of the subject and if more on one side or the other crop the opposite
                    // use height = 1.0f and crop width to achieve correct aspect ratio.
                    float widthCropMultiplier = 1.0f - (productIAR / photoIAR);
                    crop = new PniRectF(widthCropMultiplier / 2.0f, 0.0f, 1.0f - (widthCropMultiplier / 2.0f), 1.0f);
                } else {
                    /**
                     *
                     *
                     *         +-------------------+
                     *         |                   |
                     *         |+-----------------+|
                     *  height || |      width    | |
                     *         || |               | |
                     *         |+-----------------+|
                     *         |                   |
                     *         |                   |
                     *         +-------------------+
                     *
                     */
                    float heightCropMultiplier = 1.0f - (photoIAR / productIAR);
                    // Here the photo is too tall, so the full width is kept and the trimmed height
                    // is split evenly between top and bottom. Photo 4000x3000 (1.333) with product
                    // 7x5 (1.4) gives a multiplier of about 0.048 and values 0, 0.024, 1, 0.976.
                    crop = new PniRectF(0.0f, heightCropMultiplier / 2.0f, 1.0f, 1.0f - (heightCropMultiplier / 2.0f));
                }
                break;
            // Any crop type other than CENTRE_CROP falls through to the TOP_CROP handling.
            default:
            case TOP_CROP:
                // Width trimming here is the same as in CENTRE_CROP, centred on the photo.
                if (productIAR < photoIAR) {
                    /**
                     *
                     *               width
                     *         +-----------------+
                     *  height | +--+        +--+|
                     *         | |  |        |  ||
                     *         | |  |        |  ||
                     *         | +--+        +--+|
                     *         +-----------------+
                     *
                     */
                    // the width must be cropped - since there is room left on the width it's OK to choose either side
                    // you could add logic to check the centre of the subject and if more on one side or the other crop the opposite
                    // use height = 1.0f and crop width to achieve correct aspect ratio.
                    float widthCropMultiplier = 1.0f - (productIAR / photoIAR);
                    crop = new PniRectF(widthCropMultiplier / 2.0f, 0.0f, 1.0f - (widthCropMultiplier / 2.0f), 1.0f);
                } else {
                    /**
                     *
                     *
                     *         +-------------------+
                     *         |+-----------------+|
                     *  height || |               | |
                     *  (crop) || |               | |
                     *         |+-----------------+|
                     *         |                   |
                     *         |                   |
                     *         +-------------------+
                     *
                     */
                    // use width = 1.0f and crop height from the bottom to achieve correct aspect ratio
                    float heightCropMultiplier = 1.0f - (photoIAR / productIAR);
                    // The whole height cut comes off the bottom, because (m / 2) * 2 equals m.
                    // With the 4000x3000 photo and 7x5 product this gives 0, 0, 1, about 0.952,
                    // keeping the top edge in place.
                    crop = new PniRectF(0.0f, 0.0f, 1.0f, 1.0f - (heightCropMultiplier / 2.0f) * 2.0f);
                }
                break;
        }

        return crop;
    }

    /**
     * The largest product-shaped pixel area is divided by the product inches and then by scale, so
     * a larger scale lowers the result. Product dimensions are used as passed, without
     * reorienting. Photo 4000x3000 on 6x4 inches gives an area of 4000x2666.7 and about 666.7
     * pixels per inch each way at scale 1.
     */
    static PniRectDimensF calculateResolution(PniRectDimens photoPixelDimens, PniRectDimens productInchDimens, float scale) {
        PniRectDimensF maxPrintablePhotoPixelDimensions = calculateMaxPrintablePhotoPixelDimensions(photoPixelDimens, productInchDimens);
        return new PniRectDimensF(maxPrintablePhotoPixelDimensions).divide(productInchDimens).divide(scale);
    }

    /**
     * Crop fractions are applied to the pixel counts first. The product is then oriented against
     * the cropped area rather than the whole photo, so a crop that makes a landscape photo's
     * region portrait flips the product inches as well.
     */
    static PniRectDimensF calculateResolution(PniRectDimens photoPixelDimens, PniRectDimens productInchDimens, PniRectDimensF crop) {
        // The following items should have the same aspect ratio
        //   * Product inch dimension
        //   * Cropped photo dimensions
        PniRectDimens croppedPhotoPixelDimensions = getCroppedPhotoPixelDimensions(photoPixelDimens, crop);
        PniRectDimens orientedProductInchDimensions = getOrientedProductInchDimensions(productInchDimens, croppedPhotoPixelDimensions);

        // Throws IllegalArgumentException when the cropped area's ratio differs from the product's
        // by 0.1 or more, so the two per-axis results below come from the same shape.
        checkIdenticalAspectRatios(orientedProductInchDimensions, croppedPhotoPixelDimensions);

        // Each axis is divided separately, so a 3000x2000 crop on a 6x4 product gives 500 pixels
        // per inch both ways.
        return new PniRectDimensF((float) croppedPhotoPixelDimensions.width / orientedProductInchDimensions.width,
                (float) croppedPhotoPixelDimensions.height / orientedProductInchDimensions.height);
    }

    /**
     * Crop width and height are fractions of the photo, and the products are truncated to whole
     * pixels, so 4000 x 0.333 gives 1332.
     */
    static PniRectDimens getCroppedPhotoPixelDimensions(PniRectDimens photoPixelDimens, PniRectDimensF crop) {
        return new PniRectDimens((int) (photoPixelDimens.width * crop.width),
                (int) (photoPixelDimens.height * crop.height));
    }

    /**
     * Support for landscape and portrait products.  If the original photo orientation is the same as
     * the product being printed just use the dimensions provided.  Otherwise switch the height and
     * width which will transpose the aspect ratio - normalising the target aspect ratio to the
     * photo's aspect ratio.
     */
    static PniRectDimens getOrientedProductInchDimensions(PniRectDimens productInchDimens, PniRectDimens photoPixelDimens) {
        // A mismatched orientation swaps width and height. A square photo counts as horizontal, so
        // it flips a portrait product to landscape.
        if (isHorizontal(productInchDimens) != isHorizontal(photoPixelDimens)) {
            return new PniRectDimens(productInchDimens.height, productInchDimens.width);
        } else {
            return productInchDimens;
        }
    }

    static boolean isHorizontal(PniRectDimens dimensions) {
        // Ties count as horizontal, so a square is never treated as portrait.
        return (dimensions.width >= dimensions.height);
    }

    /**
     * Largest pixel area of the photo that matches the product's aspect ratio.
     */
    static PniRectDimensF calculateMaxPrintablePhotoPixelDimensions(PniRectDimens pixelDimensions, PniRectDimens inchDimens) {
        // A photo wider than the target keeps its full height and narrows its width to height
        // times the target ratio. Otherwise it keeps its full width and derives the height. Photo
        // 4000x3000 against 6x4 (1.5) takes the second branch and gives 4000x2666.7.
        float iar = pixelDimensions.ratioWidthToHeight();
        float targetIAR = inchDimens.ratioWidthToHeight();
        return iar > targetIAR ? new PniRectDimensF(targetIAR * pixelDimensions.height, pixelDimensions.height)
                : new PniRectDimensF(pixelDimensions.width, pixelDimensions.width / targetIAR);
    }

    /**
     * User should be warned if either resolution dimension is below the minimum threshold.
     */
    private static boolean isWarnQualityResolution(PniRectDimensF resolution, float warnResolution) {
        // Each axis is checked on its own, so one weak axis is enough for WARN.
        return isWarnQualityResolution(resolution.width, warnResolution) || isWarnQualityResolution(resolution.height, warnResolution);
    }

    private static boolean isWarnQualityResolution(float resolution, float warnResolution) {
        return resolution < warnResolution;
    }

    /* **************************************************************************************************
     *
     * Validation Code
     *
     * **************************************************************************************************/

    private static void checkScaleParameters(PniRectDimens photoPixelDimens, PniRectDimens inchDimens, float warnResolution, float scale) {
        // All failures are gathered before throwing, so one exception reports every bad argument.
        List<String> errors = new ArrayList<>();
        if (!isValidPhysicalDimension(photoPixelDimens)) {
            errors.add("Invalid photo dimensions [" + photoPixelDimens + "]");
        }

        if (!isValidPhysicalDimension(inchDimens)) {
            errors.add("Invalid product (inch) dimensions [" + inchDimens + "]");
        }

        // The value must be above zero, so zero, negatives and NaN are all rejected.
        if (!isValidWarnResolution(warnResolution)) {
            errors.add("Invalid warn resolution [" + warnResolution + "]");
        }

        // Zero scale passes, while negative values and NaN fail because the comparison is false
        // for NaN.
        if (!isValidScale(scale)) {
            errors.add("Invalid scale [" + scale + "]");
        }

        if (!errors.isEmpty()) {
            throw new IllegalArgumentException(formatErrorString(errors));
        }
    }

    private static void checkScaleParameters(PniRectDimens photoPixelDimens, PniRectDimens inchDimens, float warnResolution, PniRectDimensF crop) {
        List<String> errors = new ArrayList<>();
        if (!isValidPhysicalDimension(photoPixelDimens)) {
            errors.add("Invalid photo dimensions [" + photoPixelDimens + "]");
        }

        if (!isValidPhysicalDimension(inchDimens)) {
            errors.add("Invalid product (inch) dimensions [" + inchDimens + "]");
        }

        if (!isValidWarnResolution(warnResolution)) {
            errors.add("Invalid warn resolution [" + warnResolution + "]");
        }

        // The crop is checked as a fractional width and height, each of which must be above zero.
        if (!isValidPhysicalDimension(crop)) {
            errors.add("Invalid crop [" + crop + "]");
        }

        if (!errors.isEmpty()) {
            throw new IllegalArgumentException(formatErrorString(errors));
        }
    }

    private static void checkIdenticalAspectRatios(PniRectDimens inchDimens, PniRectDimens photoDimens) {
        if (!areEqualAspectRations(inchDimens.ratioWidthToHeight(), photoDimens.ratioWidthToHeight())) {
            throw new IllegalArgumentException("Product aspect ratio differs from the image crop's [" + inchDimens.ratioWidthToHeight() + "] != [" + photoDimens.ratioWidthToHeight() + "]");
        }
    }

    /**
     * The comparison is absolute rather than relative and uses ASPECT_RATIO_EPSILON.
     */
    private static boolean areEqualAspectRations(float iar1, float iar2) {
        return (Math.abs(iar1 - iar2) < ASPECT_RATIO_EPSILON);
    }

    /**
     * The output is an opening brace line, then one indented line per error, then a closing brace.
     */
    private static String formatErrorString(List<String> errors) {
        StringBuilder builder = new StringBuilder();
        builder.append("{\n");
        for (String e : errors) {
            builder.append(ERROR_MESSAGE_INDENT).append(e).append("\n");
        }
        builder.append("}");
        return builder.toString();
    }

    private static boolean isValidWarnResolution(float warnResolution) {
        return (warnResolution > 0.0f);
    }

    private static boolean isValidScale(float scale) {
        return (scale >= 0.0f);
    }

    /**
     * Null counts as invalid rather than throwing, so a null argument appears in the error list.
     */
    private static boolean isValidPhysicalDimension(PniRectDimensF rectDim) {
        return ((rectDim != null) && (rectDim.width > 0.0f) && (rectDim.height > 0.0f));
    }

    private static boolean isValidPhysicalDimension(PniRectDimens rectDim) {
        return ((rectDim != null) && (rectDim.width > 0) && (rectDim.height > 0));
    }

}
