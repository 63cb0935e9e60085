/*
 * Carries the inputs for one aperture: image sources, the photo and product ids used as crop keys,
 * the EXIF rotation, the product size and the full-size image size. The constructor gives non-null
 * sizes and a rotation of ROTATE_0. ApertureParams writes the rotation and full size, reads
 * productDimens for new crop boxes, and overwrites productDimens when a saved crop loads.
 */
package com.selneza.android.photo.product_editor.producteditormanager.model;

import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.media.PniExifOrientation;

public class ApertureVo 
{
	public String fullsizeImageUrl;
	public String filepathFullsize;
	
	public String productName;
	public String productType;
	public String photoId;
	
	public PniExifOrientation exifOrientation;
	public PniRectDimens productDimens;
	public PniRectDimens imageFullSizeDimens;
	
	public ApertureVo() 
	{
		productDimens = new PniRectDimens();
		imageFullSizeDimens = new PniRectDimens();
		exifOrientation = PniExifOrientation.ROTATE_0;
	}

	@Override
	public String toString() {
		return "ApertureVo{" +
				"fullsizeImageUrl='" + fullsizeImageUrl + '\'' +
				", filepathFullsize='" + filepathFullsize + '\'' +
				", productName='" + productName + '\'' +
				", productType='" + productType + '\'' +
				", photoId='" + photoId + '\'' +
				", exifOrientation=" + exifOrientation +
				", productWidth=" + productDimens.width +
				", productHeight=" + productDimens.height +
				", imageWidthFullsize=" + imageFullSizeDimens.width +
				", imageHeightFullsize=" + imageFullSizeDimens.height +
				'}';
	}
}
