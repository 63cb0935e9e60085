/*
 * Copies every crop in ProductEditorModel's local collection into the retailer's
 * ProductCropManager. Each crop's photo id is resolved through the media library to a url when a
 * match exists. The crop is then turned into a ProductCrop carrying the product name, the type and
 * an ImageCrop built from the crop area's edges. That ProductCrop is added to the manager or
 * replaces an existing entry.
 */
package com.selneza.android.photo.product_editor.utils;

import com.selneza.android.photo.product_editor.producteditormanager.model.CropCollection;
import com.selneza.android.photo.product_editor.producteditormanager.model.CropVo;
import com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectF;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.ProductCropManager;
import com.selneza.model.ImageCrop;
import com.selneza.model.Media;
import com.selneza.model.ProductCrop;

public class RetailerCropManagerUtil {


    public static void updateCrops() {
        CropCollection localCrops = ProductEditorModel.INSTANCE.getLocalCrops();
        ProductCropManager mgr = Pni.get().getProductCropManager();

        for (CropVo vo : localCrops) {
            Media negMedia = Pni.get().state.getMedialLibraryManager().getMediaByUrl(vo.photoId);
            // Prefer the media library's url when the photo is known there
            String id = vo.photoId;
            if (negMedia != null) {
                id = negMedia.getUrl();
            }
            mgr.addOrReplaceExistingCrop(newProductCrop(id, vo));
        }
    }

    private static ProductCrop newProductCrop(String url, CropVo vo) {
        // The resolved url, which is not necessarily the original photoId, identifies the image in
        // the ProductCrop.
        ProductCrop crop = new ProductCrop(url, vo.productName, vo.productType, newImageCrop(vo), true);
        return crop;
    }

    private static ImageCrop newImageCrop(CropVo vo) {
        PniRectF  rect = vo.cropParams.cropAreaDimensions.rect;
        // ImageCrop receives the left, top, right and bottom edges of the crop rect, not a width
        // and a height.
        ImageCrop crop = new ImageCrop(rect.left, rect.top, rect.right, rect.bottom);
        return crop;
    }

}
