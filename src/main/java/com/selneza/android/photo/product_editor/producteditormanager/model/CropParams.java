/*
 * Crop settings for one photo and product, together with the print quality they imply. setScale
 * validates the zoom, stores it and recomputes printQuality through CropCalculator. The
 * calculation uses the oriented pixel size, the product size turned to match cropOrientation, and
 * warnResolution. The copy constructor, used by clone, gives the copy its own size, area and
 * position objects.
 */
package com.selneza.android.photo.product_editor.producteditormanager.model;

import com.selneza.android.photo.product_editor.crop.PniOrientedDimens;
import com.selneza.android.photo.product_editor.producteditormanager.CropCalculator;
import com.selneza.android.photo.product_editor.producteditormanager.enums.OrientationEnum;
import com.selneza.android.photo.product_editor.producteditormanager.enums.PrintQualityEnum;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;

public class CropParams
{
    private static final String TAG = CropParams.class.getSimpleName();

    public PniOrientedDimens photoPixelDimensions;
    public PniRectDimens productInchDimensions;
    public CropAreaDimensions cropAreaDimensions;
    public EditorPixelPosition editorPixelPosition;
    /**
     * Plain integer rotation, distinct from ApertureVo's PniExifOrientation. It is copied by clone
     * but left untouched by reset.
     */
    public int exifOrientation;
    public float warnResolution;
    /**
     * Orientation stored as an OrientationEnum name. It may be null after reset, which counts as
     * not landscape.
     */
    public String cropOrientation;
    public boolean cropSaved;
    public boolean cropModified;
    public PrintQualityEnum printQuality;
    
    // Scale factor of the image inside the crop box
    private float mScale;

    public CropParams()
    {
        photoPixelDimensions = new PniOrientedDimens(new PniRectDimens(1,1));
        productInchDimensions = new PniRectDimens(1,1);
        cropAreaDimensions = new CropAreaDimensions();
        editorPixelPosition = new EditorPixelPosition();
        exifOrientation = 0;
        warnResolution = 1.0f;
        cropOrientation = OrientationEnum.LANDSCAPE.toString();
        cropSaved = false;
        cropModified = false;
        printQuality = PrintQualityEnum.GOOD;
        mScale = 1.0f;
    }
    
    public CropParams(CropParams toCopy)
    {
        photoPixelDimensions = new PniOrientedDimens(toCopy.photoPixelDimensions); 
        productInchDimensions = new PniRectDimens(toCopy.productInchDimensions);
        cropAreaDimensions = new CropAreaDimensions(toCopy.cropAreaDimensions);
        editorPixelPosition = new EditorPixelPosition(toCopy.editorPixelPosition);
        
        warnResolution = toCopy.warnResolution;
        cropOrientation = toCopy.cropOrientation;
        cropSaved = toCopy.cropSaved;
        cropModified = toCopy.cropModified;
        printQuality = toCopy.printQuality;
        exifOrientation = toCopy.exifOrientation;
        mScale = toCopy.mScale;
    }

    /**
     * A scale of 0 or below throws before any field changes, so mScale and printQuality stay as
     * they were.
     */
    public void setScale(float scale)
    {
        checkScale(scale);
        mScale = scale;
        setImageQuality();
    }

    /**
     * An IllegalArgumentException from the calculation is printed, and printQuality keeps its
     * previous value.
     */
    public void setImageQuality()
    {
        try
        {
            printQuality = this.calculateImageQualityForScaleImpl(mScale);
        }
        catch(IllegalArgumentException ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Same calculation for any scale without storing it. It falls back to GOOD when the
     * calculation throws IllegalArgumentException.
     */
    public PrintQualityEnum calculateImageQualityForScale(float scale)
    {
        PrintQualityEnum result;

        try
        {
            result = this.calculateImageQualityForScaleImpl(scale);
        }
        catch(IllegalArgumentException ex)
        {
            ex.printStackTrace();
            result = PrintQualityEnum.GOOD;
        }

        return result;
    }

    public float getScale()
    {
        return mScale;
    }

    @Override
    public CropParams clone()
    {
        return new CropParams(this);
    }

    /**
     * Clears only the editing state. Pixel and product sizes, warnResolution, printQuality and
     * exifOrientation are kept.
     */
    public void reset()
    {
        cropAreaDimensions = new CropAreaDimensions();
        editorPixelPosition = new EditorPixelPosition();
        cropSaved = false;
        cropModified = false;
        cropOrientation = null;
        mScale = 1.0f;
    }

    private PrintQualityEnum calculateImageQualityForScaleImpl(float scale)
    {
        return CropCalculator.calculateImageQuality(photoPixelDimensions.orientedDimens(), getOrientedProductInchDimensions(), warnResolution, scale);
    }

    /**
     * Turns the product size to match the crop orientation. For example, a 4x6 product with a
     * LANDSCAPE crop becomes 6x4, and a 6x4 product with a null orientation becomes 4x6. A square
     * product is never horizontal, and swapping it gives the same size.
     */
    private PniRectDimens getOrientedProductInchDimensions()
    {
        PniRectDimens result;

        if(isHorizontal(productInchDimensions) != isHorizontal(cropOrientation))
            result = new PniRectDimens(productInchDimensions.height, productInchDimensions.width);
        else
            result = productInchDimensions;

        return result;
    }

    private static boolean isHorizontal(PniRectDimens orientedDimens)
    {
        return orientedDimens.height < orientedDimens.width;
    }

    private static boolean isHorizontal(String orientation)
    {
        return OrientationEnum.LANDSCAPE.toString().equals(orientation);
    }

    private static void checkScale(float scale)
    {
        if(scale <= 0.0f)
            throw new IllegalArgumentException("Scale["+scale+"] must be bigger than zero.");
    }
}
