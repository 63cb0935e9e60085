/*
 * Provides a FrameLayout whose existing background drawable is recolored from the skin according
 * to its view tag. The tag string names a control in PniSkinner, the current state's background
 * color id is resolved through the app's skinner, and the resulting color is applied to the
 * current background drawable. It attempts this in both constructors and again in updateSkin, and
 * it changes nothing when any lookup comes back empty. The font, foreground and selection methods
 * do nothing.
 */
package com.selneza.android.photo.ui.skin.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.interfaces.ISkinView;
import com.selneza.android.photo.ui.skin.model.SkinColorVo;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;

public class PniSkinDrawable extends FrameLayout implements ISkinView {

    private static final String TAG = PniSkinDrawable.class.getSimpleName();


    // sdk 16 introduced setBackground
    private final int SET_BACKGROUND_API_MIN = 16;

    /**
     * Starts at DEFAULT, which selects the state entry whose stateId is "default".
     */
    private SkinStateEnum state = SkinStateEnum.DEFAULT;

    private SkinControlVo skinControlVo;


    /**
     * Recolors during construction, so a color applies here only if the skin is loaded and the tag
     * is already set.
     */
    public PniSkinDrawable(Context context) {
        super(context);
        setBackgroundColor();
    }

    public PniSkinDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor();
    }

    @Override
    public void setForegroundColor() {

    }

    /**
     * On API 16 and above, the current background must be a GradientDrawable, since it is cast and
     * its fill color set before being reattached. Below that, the existing drawable gets the color
     * as a PorterDuff ADD filter instead. Either path needs a background to exist whenever a color
     * resolves.
     */
    @Override
    public void setBackgroundColor() {
        Integer color = getBackgroundColor();

        if (color != null) {
            if (Build.VERSION.SDK_INT >= SET_BACKGROUND_API_MIN) {
                GradientDrawable d = (GradientDrawable) this.getBackground();
                d.setColor(color);
                this.setBackground(d);
            } else {
                this.getBackground().setColorFilter(color, PorterDuff.Mode.ADD);
            }
        }

    }


    /**
     * Caches the first control found for the tag; a failed lookup is retried on the next call.
     */
    private void setSkinControlVo() {
        if (skinControlVo == null && getTag() != null) {
            skinControlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
        }
    }

    /**
     * Warns only when a tag is present but unmatched; returns null for the current state when the
     * control has no such entry.
     */
    private SkinStateVo getSkinVo() {
        setSkinControlVo();

        if (skinControlVo == null) {
            if (getTag() != null) {
                Log.w(TAG, "failed to get config for: " + getTag().toString());
            }

            return null;
        }

        return skinControlVo.getSkinStateVo(state);
    }

    /**
     * Null when the state, its color id, the color or its argb text is missing.
     */
    protected Integer getBackgroundColor() {
        SkinStateVo skinVo = getSkinVo();

        if (skinVo != null && skinVo.getBackgoundColorId() != null) {
            SkinColorVo color = PniApp.getInstance().getSkinner().getColorVoById(skinVo.getBackgoundColorId());
            if (color != null) {
                return color.getColor();
            }
        }

        return null;
    }


    @Override
    public void setFont() {

    }

    /**
     * Repeats the lookup and recolor, for views built before the skin loaded or before their tag
     * was set.
     */
    @Override
    public void updateSkin() {
        setSkinControlVo();
        setBackgroundColor();
    }

    @Override
    public void select() {

    }

    @Override
    public void deselect() {

    }


}
