/*
 * An ImageView that is also a Picasso Target. When a bitmap arrives, it shows it, records its
 * pixel width and height, and posts ImageLoadSuccessEvent; on failure it posts ImageLoadFailEvent.
 * Aperture subscribes to both events.
 */
package com.selneza.android.photo.product_editor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.selneza.android.photo.product_editor.events.ImageLoadFailEvent;
import com.selneza.android.photo.product_editor.events.ImageLoadSuccessEvent;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageViewCustom extends ImageView implements Target {

    /**
     * Starts empty and is updated in place. getPhotoPixelDimensions returns this same object, so a
     * caller holding it sees the sizes from later loads.
     */
    private PniRectDimens photoPixelDimensions = new PniRectDimens();
    private Bus eventBus;

    public ImageViewCustom(Context context, Bus eventBus) {
        super(context);
        this.eventBus = eventBus;

    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        eventBus.post(new ImageLoadFailEvent());
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setImageBitmap(bitmap);
        // Records the decoded bitmap's size after any resize the request applied, not the size of
        // the source file.
        photoPixelDimensions.set(bitmap.getWidth(), bitmap.getHeight());
        eventBus.post(new ImageLoadSuccessEvent());
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    public PniRectDimens getPhotoPixelDimensions() {
        return photoPixelDimensions;
    }
}
