/*
 * Reads a product's print size in inches and turns it to follow a photo's displayed orientation.
 * The print-surface check is used by CropModelUtil to choose the warning resolution.
 */
package com.selneza.android.photo.product_editor.crop;

import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.model.Product;

public class ProductUtil {

    static boolean hasPrintSurfacesDefined(final Product product) {
        // A null printFormat or an empty surfaces list both count as none defined.
        return product.printFormat != null && product.printFormat.surfaces.size() > 0;
    }

    public static PniRectDimens getProductDimens(final Product product, final PniOrientedDimens dimens) {

        PniRectDimens pd = getProductDimens(product);

        // A 4x6 product, which is vertical, paired with a photo displayed at 4000x3000, which is
        // horizontal, is returned as 6x4. When both have the same orientation the size is returned
        // unchanged.
        final boolean invertProductDimens = isHorizontal(pd) != isHorizontal(dimens.orientedDimens());

        if (invertProductDimens) {
            pd = new PniRectDimens(pd.height, pd.width);
        }

        return pd;
    }

    private static PniRectDimens getProductDimens(final Product product) {
        // The array must hold at least two entries: width at index 0 and height at index 1.
        final int[] dimen = product.getDimensionsInInches();
        return new PniRectDimens(dimen[0], dimen[1]);
    }

    private static boolean isHorizontal(final PniRectDimens dimen) {
        // Equal sides count as horizontal, so a square product is swapped against a portrait
        // photo, which leaves its values unchanged.
        return dimen.width >= dimen.height;
    }
}
