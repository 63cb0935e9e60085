/*
 * Seeds the shared ZoomCropModel singleton with one default CropVo for each product that uses a
 * photo. addCropData reads the photo's oriented pixel dimensions once. For each product that has
 * no crop yet under the key of crop id, product name and product type, it builds a crop holding
 * those dimensions, the product's inch size turned to match the photo, a warning resolution and an
 * initial orientation. Crops that already exist are not touched, so repeated calls add only what
 * is missing.
 */
package com.selneza.android.photo.product_editor.crop;

import com.selneza.android.photo.product_editor.producteditormanager.enums.OrientationEnum;
import com.selneza.android.photo.product_editor.producteditormanager.model.CropVo;
import com.selneza.android.photo.product_editor.producteditormanager.model.ZoomCropModel;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.model.Product;

import java.util.List;

public class CropModelUtil {

    @SuppressWarnings("unused")
    private static final String TAG = CropModelUtil.class.getSimpleName();

    public static void addCropData(final CropId cropId, final List<Product> products) {

        // Unlike getProductCrop, null arguments here raise an exception instead of yielding null.
        if (cropId == null) {
            throw new RuntimeException("Null photoId passed");
        }

        if (products == null) {
            throw new RuntimeException("Null products passed");
        }

        // The metadata and EXIF read happens once for all products, and every new crop is given
        // this same PniOrientedDimens reference.
        final PniOrientedDimens dimens = getPhotoPixelDimensFromMetadata(cropId);

        for (final Product product : products) {

            if (!isExistingCrop(cropId, product)) {
                addNewCrop(cropId, product, dimens);
            }
        }
    }

    public static CropVo getProductCrop(final CropId cropId, final String productName, final String productType) {
        // A null cropId returns null instead of reaching the model.
        return cropId == null ? null : ZoomCropModel.getInstance().getCrop(cropId.id(), productName, productType);
    }

    public static PniOrientedDimens getPhotoPixelDimensFromMetadata(final CropId cropId) {
        return CropMetadataLoader.getOrientedPhotoPixelDimensFromMetadata(cropId);
    }

    // private static

    private static void addNewCrop(final CropId cropId, final Product product, final PniOrientedDimens dimens) {
        final CropVo crop = newCropVo(cropId, product, dimens);
        ZoomCropModel.getInstance().addCrop(crop);
    }

    private static boolean isExistingCrop(final CropId cropId, final Product product) {
        final CropVo crop = ZoomCropModel.getInstance().getCrop(cropId.id(), product.Name, product.Type);
        return crop != null;
    }

    private static CropVo newCropVo(final CropId cropId, final Product product, final PniOrientedDimens dimens) {

        final CropVo crop = new CropVo(cropId.id(), product.Name, product.Type);

        crop.cropParams.photoPixelDimensions = dimens;
        // Product inches are swapped where needed so that their long side lies along the photo's
        // displayed long side.
        crop.cropParams.productInchDimensions = ProductUtil.getProductDimens(product, dimens);
        crop.cropParams.warnResolution = getProductWarnResolution(product);
        // Uses the rotated size, so a 4000x3000 photo tagged ROTATE_90 is judged as 3000x4000 and
        // starts as PORTRAIT.
        crop.cropParams.cropOrientation = calculateInitialCropOrientation(dimens.orientedDimens()).toString();
        crop.setImageQuality();

        return crop;
    }

    private static float getProductWarnResolution(final Product product) {
        // Products without print surfaces get 0.0f.
        return ProductUtil.hasPrintSurfacesDefined(product) ? product.getWarnResolution() : 0.0f;
    }

    private static OrientationEnum calculateInitialCropOrientation(final PniRectDimens dimens) {
        return isHorizontal(dimens) ? OrientationEnum.LANDSCAPE : OrientationEnum.PORTRAIT;
    }

    private static boolean isHorizontal(final PniRectDimens dimens) {
        // Strictly wider than tall counts as landscape, so a 3000x3000 photo starts as PORTRAIT.
        // ProductUtil.isHorizontal, by contrast, counts a square as horizontal.
        return dimens.height < dimens.width;
    }
}
