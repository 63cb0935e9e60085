/*
 * Pairs raw pixel dimensions with an EXIF rotation and gives the size as it appears once that
 * rotation is applied. Constructors, rawDimens and orientedDimens each return or store freshly
 * constructed PniRectDimens objects instead of handing out the field. set, by contrast, updates
 * this instance in place, so every holder of it sees the new values.
 */
package com.selneza.android.photo.product_editor.crop;

import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.media.PniExifOrientation;

public class PniOrientedDimens {

    private PniRectDimens dimens;
    private PniExifOrientation rotation;


    public PniOrientedDimens(PniRectDimens dimens) {
        this(dimens, PniExifOrientation.ROTATE_0);
    }


    public PniOrientedDimens(PniOrientedDimens dimens) {
        this(dimens.rawDimens(), dimens.rotation());
    }


    public PniOrientedDimens(PniRectDimens dimens, PniExifOrientation rotation) {

        this.dimens = new PniRectDimens(dimens);
        this.rotation = rotation;
    }


    public void set(PniOrientedDimens dimens) {

        // Writes into the existing rectangle object rather than replacing it. The argument must
        // not be null.
        this.dimens.set(dimens.rawDimens());

        this.rotation = dimens.rotation();
    }


    public PniRectDimens rawDimens() {
        return new PniRectDimens(this.dimens);
    }


    public PniExifOrientation rotation() {
        return this.rotation;
    }


    /**
     * Quarter turns swap the sides, so 4000x3000 with ROTATE_90 or ROTATE_270 gives 3000x4000. Any
     * rotation other than ROTATE_0 or ROTATE_180, null included, takes the swapping branch.
     */
    public PniRectDimens orientedDimens() {

        PniRectDimens orientedDimens;

        if (rotation == PniExifOrientation.ROTATE_0 || rotation == PniExifOrientation.ROTATE_180) {
            orientedDimens = new PniRectDimens(dimens);
        } else {
            orientedDimens = new PniRectDimens(dimens.height, dimens.width);
        }

        return orientedDimens;
    }
}
