/*
 * Displays SVG raw resources in an ImageView. The XML constructor reads an svgFilename attribute
 * and resolves it to a raw resource id by name. That resource is parsed with AndroidSVG into a
 * PictureDrawable. colorize instead rasterizes the picture into an ARGB bitmap and multiplies it
 * with a color filter. Both constructors first switch the view to a software layer, and ids below
 * 1 are ignored.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.selneza.android.photo.R;

public class VectorImageView extends android.widget.ImageView
{

    //region Constructors
    public VectorImageView(Context context)
    {
        super(context);
        init();
    }

    public VectorImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
        // Reads the svgFilename attribute from the given XML attributes with no default style,
        // after init has already set the layer type.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VectorImageView, 0, 0);
        String filename = ta.getString(R.styleable.VectorImageView_svgFilename);
        if (filename != null) {
            loadVectorFromSvgFile(filename);
        }
        ta.recycle();

    }

    //endregion

    //region Public Methods

    /**
     * loadVectorFromSvgFile
     * @param rawFileName the filename
     */
    public void loadVectorFromSvgFile(String rawFileName)
    {
        // getIdentifier returns 0 when no raw resource of this name exists in the app's package,
        // so an unknown name leaves the current drawable as it is.
        int resourceId = getResources().getIdentifier(rawFileName, "raw", getContext().getPackageName());
        if (resourceId > 0) {
            loadVectorFromSvgFile(resourceId);
        }
    }

    /**
     * loadVectorFromSvgFile
     * @param svgResourceId The resource id
     */
    public void loadVectorFromSvgFile(int svgResourceId)
    {
        if(svgResourceId >= 1)
        {
            try
            {
                SVG svg = SVG.getFromResource(getContext(), svgResourceId);
                // The SVG is recorded into a Picture at its document size and shown through a
                // PictureDrawable; on a parse error the stack trace is printed and nothing is set.
                setImageDrawable(new PictureDrawable(svg.renderToPicture()));
            }
            catch (SVGParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unused")
    public void colorize(int svgResourceId, int colorResId) {
        if (svgResourceId >= 1)
        {

            try {
                final SVG svg = SVG.getFromResource(this.getContext(), svgResourceId);
                final Picture picture = svg.renderToPicture();
                // Rasterizes the picture at its own width and height, so the color filter below
                // acts on a bitmap.
                final Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                canvas.drawPicture(picture, new Rect(0, 0, picture.getWidth(), picture.getHeight()));
                canvas.save();

                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                setImageDrawable(bitmapDrawable);
                // mutate gives this drawable its own state, so the MULTIPLY filter, which scales
                // each pixel's channels by the given color, does not reach other drawables sharing
                // that state.
                bitmapDrawable.mutate().setColorFilter(colorResId, PorterDuff.Mode.MULTIPLY);
            } catch (SVGParseException e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    //region Private Methods

    private void init()
    {
        // Runs from every constructor before any SVG is loaded, so PictureDrawable content is
        // drawn through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    //endregion
}
