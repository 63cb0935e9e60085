/*
 * On-screen crop box: its pixel rectangle, its size, and the product and image sizes it was built
 * for. ApertureParams uses boxRect as the bounds and the crop source, boxDimens for the aspect
 * ratio, and fills productDimens and imageDimens in newCropBoxData.
 */
package com.selneza.android.photo.product_editor.producteditormanager.model;

import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimensF;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectF;

public class CropBoxVo 
{
	public PniRectF boxRect;
	public PniRectDimensF boxDimens;
	public PniRectDimensF productDimens;
	public PniRectDimensF imageDimens;
	
	public CropBoxVo()
	{
		boxRect = new PniRectF();
		boxDimens = new PniRectDimensF();
		productDimens = new PniRectDimensF();
		imageDimens = new PniRectDimensF();
	}
}
