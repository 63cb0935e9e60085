/*
 * Adapts an Android View to PniView so controller code can lay out and query views without Android
 * types. Most calls go straight to the view. Calls that only make sense for one kind of view check
 * its class and, for other views, return an empty value or null or throw.
 */
package com.selneza.android.photo.product_editor.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.selneza.android.photo.product_editor.producteditormanager.model.CropBoxVo;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRect;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.producteditormanager.platform.view.PniView;
import com.selneza.android.photo.product_editor.utils.EditorUtils;

/**
 * Class which represents a native Android view.
 *
 */

class PniViewWrapper implements PniView {
    private View view;

    public PniViewWrapper(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        view.layout(l, t, r, b);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    @Override
    public void setVisibility(boolean visible) {
         // false maps to GONE rather than INVISIBLE, so a hidden view also gives up its space in
         // the layout.
         view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public PniRect getBounds() {
        // Returns the drawable's drawing bounds, not the view's frame. The result is an empty
        // PniRect when the view is not an ImageView or has no drawable.
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null) {
                return EditorUtils.toPniRect(drawable.getBounds());
            }
        }
        return new PniRect();

    }

    @Override
    public CropBoxVo getCropBoxVo() {
        // Gives null for any view that is not a CropBox.
        return view instanceof CropBox ? ((CropBox) view).getVo() : null;
    }

    @Override
    public void setCropBoxVo(CropBoxVo cropBoxVo) {
        // Any view other than a CropBox throws IllegalArgumentException here instead of ignoring
        // the value.
        if (view instanceof CropBox) {
            ((CropBox) view).setVo(cropBoxVo);
        } else throw new IllegalArgumentException("Cannot set a CropBoxVo on a non-CropBox object");
    }

    @Override
    public boolean hasImageDrawable() {

        // A wrapper with no view reports that it has no drawable.
        if (view == null) {
            return false;
        }

        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }

        // A view that is not an ImageView is treated as having its content.
        return true;
    }

    @Override
    public int getLeft() {
        return view.getLeft();
    }

    @Override
    public int getTop() {
        return view.getTop();
    }

    @Override
    public void setScaleX(float scaleX) {
        this.view.setScaleX(scaleX);
    }

    @Override
    public void setScaleY(float scaleY) {
        this.view.setScaleY(scaleY);
    }

    @Override
    public PniRectDimens getPhotoPixelDimensions() {
        // Returns the image view's own updating object; other views get a new empty PniRectDimens
        // on each call.
        if (view instanceof ImageViewCustom) {
            return ((ImageViewCustom) view).getPhotoPixelDimensions();
        }
        else {
            return new PniRectDimens();
        }

    }
}
