/*
 * Stand-in for the Google Maps BitmapDescriptor (com.google.android.gms.maps.model): the image of
 * a marker, from a drawable resource or a bitmap; neither means the default pin.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /**
     * @return The image, or null for the default pin.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        return bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }
}
