/*
 * Provides a RelativeLayout that colors its background from the skin according to its view tag.
 * The tag string is the control id looked up in PniSkinner, and the control's entry for the
 * current state names a background color id, which is resolved to a color through the app's
 * skinner. updateSkin runs this chain and leaves the background unchanged whenever any step finds
 * nothing. The font, foreground and selection methods of ISkinView do nothing here.
 */
package com.selneza.android.photo.ui.skin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.interfaces.ISkinView;
import com.selneza.android.photo.ui.skin.model.SkinColorVo;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;

public class PniHighlightLayout extends RelativeLayout implements ISkinView {
    private static final String TAG = PniHighlightLayout.class.getSimpleName();

    /**
     * Starts at DEFAULT, so lookups use the state entry whose stateId is "default".
     */
    private SkinStateEnum state = SkinStateEnum.DEFAULT;
    private SkinControlVo skinControlVo;

    public PniHighlightLayout(Context context) {
        super(context);
    }

    public PniHighlightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void setForegroundColor() {

    }

    /**
     * Passes the Integer to the View's setBackgroundColor(int) overload, replacing the background
     * with a solid color.
     */
    @Override
    public void setBackgroundColor() {
        Integer color = getBackgroundColor();

        if (color != null) {
            setBackgroundColor(color);
        }
    }


    /**
     * Caches the control after the first successful lookup; a null result is not cached, so each
     * later call retries until the tag matches a loaded control.
     */
    private void setSkinControlVo() {
        if (skinControlVo == null && getTag() != null) {
            skinControlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
        }
    }

    /**
     * Logs a warning only when a tag exists but matches no control; a view without a tag returns
     * null silently.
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
     * Null when there is no state entry, no background color id, no matching color or an empty
     * argb string.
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
     * Call after the skin has loaded and the tag is set; earlier calls simply find nothing.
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
