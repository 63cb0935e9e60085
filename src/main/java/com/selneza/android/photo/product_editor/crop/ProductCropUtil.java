/*
 * Gets or creates the ProductCrop that records where a photo is cropped for a product. These crops
 * are kept by the app's ProductCropManager under the key of crop id, product name and product
 * type. When none exists, a default is computed from the photo's pixel dimensions and the
 * product's inch size turned to match the photo, using CropCalculator.newDefaultCrop. The default
 * is registered before it is returned. getPhotoCropDimensions goes through the same path, so
 * asking for a crop size can add a crop as a side effect.
 */
package com.selneza.android.photo.product_editor.crop;

import com.selneza.android.photo.product_editor.producteditormanager.CropCalculator;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimensF;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectF;
import com.selneza.api.helpers.Pni;
import com.selneza.model.ImageCrop;
import com.selneza.model.Product;
import com.selneza.model.ProductCrop;

public class ProductCropUtil {

    public static ProductCrop getExistingOrAddDefaultProductCrop(final CropId cropId, final Product product) {

        ProductCrop productCrop = getExistingProductCrop(cropId, product);

        if (productCrop == null) {

            productCrop = calculateDefaultProductCrop(cropId, product);

            // The default is registered in the same manager, under the same key fields, that
            // getExistingProductCrop reads from.
            Pni.get().getProductCropManager().addCrop(productCrop);
        }

        return productCrop;
    }

    public static PniRectDimensF getPhotoCropDimensions(final CropId cropId, final Product product) {

        final ProductCrop productCrop = getExistingOrAddDefaultProductCrop(cropId, product);

        // Only the size of the stored ImageCrop is returned; its position is dropped.
        final float cropX = (float) productCrop.crop.getWidth();
        final float cropY = (float) productCrop.crop.getHeight();

        return new PniRectDimensF(cropX, cropY);
    }

    static ProductCrop getExistingProductCrop(final CropId cropId, final Product product) {
        return Pni.get().getProductCropManager().getCrop(cropId.id(), product.Name, product.Type);
    }

    // private static

    private static ProductCrop calculateDefaultProductCrop(final CropId cropId, final Product product) {

        final ImageCrop imageCrop = calculateDefaultImageCrop(cropId, product);

        final ProductCrop productCrop = new ProductCrop(cropId.id(),
                product.Name,
                product.Type,
                imageCrop,
                false);
        return productCrop;
    }

    private static ImageCrop calculateDefaultImageCrop(final CropId cropId, final Product product) {

        // These dimensions come from the stored crop if it is valid, and otherwise from file
        // metadata.
        final PniOrientedDimens dimens = PhotoPixelDimensionsUtil.getPhotoPixelDimens(cropId, product);
        final PniRectDimens productDimens = ProductUtil.getProductDimens(product, dimens);
        // Both sizes follow the displayed orientation, so a photo tagged ROTATE_90 is cropped as
        // it appears on screen.
        final PniRectF cropRect = CropCalculator.newDefaultCrop(dimens.orientedDimens(), productDimens);
        // ImageCrop takes the rectangle edges in left, top, right, bottom order.
        final ImageCrop imageCrop = new ImageCrop(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);

        return imageCrop;
    }
}
