/*
 * Decides whether a photo crop prints well enough for a product. isAcceptablePrintQuality computes
 * quality afresh from the photo's pixel size, the product's size in inches, the product's warn
 * resolution and the crop rectangle. isGoodPrintQuality reads the quality already stored on the
 * crop for a catalog and product.
 */
package com.selneza.android.photo.crop;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.photo.product_editor.crop.CropId;
import com.selneza.android.photo.product_editor.crop.CropModelUtil;
import com.selneza.android.photo.product_editor.crop.PhotoPixelDimensionsUtil;
import com.selneza.android.photo.product_editor.crop.PniOrientedDimens;
import com.selneza.android.photo.product_editor.crop.ProductCropUtil;
import com.selneza.android.photo.product_editor.crop.ProductUtil;
import com.selneza.android.photo.product_editor.producteditormanager.CropCalculator;
import com.selneza.android.photo.product_editor.producteditormanager.enums.PrintQualityEnum;
import com.selneza.android.photo.product_editor.producteditormanager.model.CropVo;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimensF;
import com.selneza.model.Product;

public class PrintQualityUtil {
    private static final String TAG = PrintQualityUtil.class.getSimpleName();

    /**
     * When the photo's oriented pixel size is missing or not positive, no calculation is made and
     * the result is true. Otherwise the crop counts as acceptable only when the calculator returns
     * GOOD. An IllegalArgumentException from the calculator is sent to Crashlytics and logged with
     * the dimensions involved. It is then rethrown as MalformedCropException, whose message is the
     * original message plus that state string.
     */
    public static boolean isAcceptablePrintQuality(String cropIdStr, Product proudctVo) throws MalformedCropException {
        boolean isAcceptablePrintQuality = true;
        CropId cropId = new CropId(cropIdStr);
        PniOrientedDimens photoPixelDimens = PhotoPixelDimensionsUtil.getPhotoPixelDimens(cropId, proudctVo);
        // Invalid dimensions lead to true, so a photo whose size cannot be read never blocks the
        // order.
        if (!isValidDimens(photoPixelDimens.orientedDimens())) {
            isAcceptablePrintQuality = true;
        } else {
            PniRectDimens photoPixelDimensions = photoPixelDimens.orientedDimens();
            PniRectDimens productInchDimensions = ProductUtil.getProductDimens(proudctVo, photoPixelDimens);
            PniRectDimensF photoCrop = ProductCropUtil.getPhotoCropDimensions(cropId, proudctVo);

            PrintQualityEnum expectedPrintQuality = PrintQualityEnum.GOOD;
            PrintQualityEnum actualPrintQuality;

            try {
                actualPrintQuality = CropCalculator.calculateImageQuality(
                        photoPixelDimensions,
                        productInchDimensions,
                        proudctVo.getWarnResolution(),
                        photoCrop);

                isAcceptablePrintQuality = expectedPrintQuality == actualPrintQuality;
            } catch (IllegalArgumentException e) {
                Crashlytics.getInstance().core.logException(e);
                Log.e(TAG, "isAcceptablePrintQuality() failed", e);
                String error = "Program state { photoPixelDimens[" + photoPixelDimens + "] productInchDimens[" + productInchDimensions + "] photoCrop[" + photoCrop + "]}";
                Log.e(TAG, error);
                throw new MalformedCropException(e.getMessage() + "; " + error);
            }
        }
        return isAcceptablePrintQuality;
    }

    /**
     * Returns true when no crop is stored for this catalog and product. Otherwise it is true only
     * when the stored print quality is GOOD.
     */
    public static boolean isGoodPrintQuality(String cropIdStr, String catalogId, String productId) {
        boolean isGoodPrintQuality = true;
        CropId cropId = new CropId(cropIdStr);
        CropVo productCrop = CropModelUtil.getProductCrop(cropId, catalogId, productId);
        if (productCrop != null) {
            isGoodPrintQuality = productCrop.cropParams.printQuality == PrintQualityEnum.GOOD;
        }
        return isGoodPrintQuality;
    }


    /**
     * A null size, or a width or height of zero or less, is invalid.
     */
    private static boolean isValidDimens(PniRectDimens dimens) {
        return dimens != null && dimens.width > 0 && dimens.height > 0;
    }
}
