/*
 * Gives a photo's pixel dimensions for one product. It prefers the value already stored on that
 * product's crop in ZoomCropModel and falls back to reading file metadata and EXIF when no crop
 * exists or the stored size is not positive.
 */
package com.selneza.android.photo.product_editor.crop;

import com.selneza.android.photo.product_editor.producteditormanager.model.CropVo;
import com.selneza.android.photo.product_editor.producteditormanager.model.ZoomCropModel;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.model.Product;

public class PhotoPixelDimensionsUtil {

    public static PniOrientedDimens getPhotoPixelDimens(final CropId cropId, final Product product) {

        PniOrientedDimens dimens;

        dimens = getPhotoPixelDimensFromCrop(cropId, product);

        // The check is made on the rotated size. If either side is zero or negative, or the size
        // is null, the metadata is read again.
        if (!isValidDimens(dimens.orientedDimens())) {
            dimens = getPhotoPixelDimensFromMetadata(cropId);
        }

        return dimens;
    }

    // private static

    private static PniOrientedDimens getPhotoPixelDimensFromCrop(final CropId cropId, final Product product) {

        PniOrientedDimens dimens;

        // A null cropId gives default dimensions here, and the metadata fallback then receives
        // that same null cropId.
        if (cropId == null) {
            dimens = new PniOrientedDimens(new PniRectDimens());
        } else {

            final CropVo crop = ZoomCropModel.getInstance().getCrop(cropId.id(), product.Name, product.Type);

            if (crop != null) {
                // The copy keeps the stored rotation, because photoPixelDimensions is itself a
                // PniOrientedDimens.
                dimens = new PniOrientedDimens(crop.cropParams.photoPixelDimensions);
            } else {
                dimens = new PniOrientedDimens(new PniRectDimens());
            }
        }

        return dimens;
    }

    private static PniOrientedDimens getPhotoPixelDimensFromMetadata(final CropId cropId) {
        return CropMetadataLoader.getOrientedPhotoPixelDimensFromMetadata(cropId);
    }

    private static boolean isValidDimens(final PniRectDimens dimensions) {
        return dimensions != null && dimensions.width > 0 && dimensions.height > 0;
    }
}
