/*
 * Crop rectangle stored as fractions of the image content, where 0 to 1 on both axes is the whole
 * image. The default is full coverage, and each copy constructor allocates a new PniRectF, so
 * instances do not share a rectangle.
 */
package com.selneza.android.photo.product_editor.producteditormanager.model;

import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectF;

public class CropAreaDimensions
{
	public PniRectF rect;
	
	public CropAreaDimensions()
	{
		rect = new PniRectF(0.0f, 0.0f, 1.0f, 1.0f);
	}
	
	public CropAreaDimensions(float left, float top, float right, float bottom)
	{
		rect = new PniRectF(left, top, right, bottom);
	}
	
	public CropAreaDimensions(PniRectF dimens)
	{
		rect = new PniRectF(dimens);
	}
	
	public CropAreaDimensions(CropAreaDimensions toCopy)
	{
		rect = new PniRectF(toCopy.rect);
	}
	
	public boolean isValid()
	{
		return rect.left > 0.0f && rect.top > 0.0f &&
			   rect.right > 0.0f && rect.bottom > 0.0f;
	}
}
