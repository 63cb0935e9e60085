/*
 * Applies per-state skin colors to a square vector image, using a skin configuration looked up by
 * the view's tag through PniSkinner. After the first layout pass, a one-shot global layout
 * listener resolves the configuration and calls updateUI, which sets the foreground and then the
 * background. setState and updateSkin run the same path again. The resolved SkinControlVo is
 * cached in a field and is fetched only while it is still null and a tag exists. Font, select and
 * deselect do nothing here.
 */
package com.selneza.android.photo.ui.skin.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.interfaces.ISkinView;
import com.selneza.android.photo.ui.skin.model.SkinColorVo;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;
import com.selneza.android.photo.ui.views.SquareVectorImageView;
import com.selneza.android.photo.util.PniViewUtil;

public class PniSkinSquareVectorImageView extends SquareVectorImageView implements ISkinView {

    private SkinControlVo skinControlVo;
    /**
     * Starts as DEFAULT and changes only through setState.
     */
    private SkinStateEnum state = SkinStateEnum.DEFAULT;

    public PniSkinSquareVectorImageView(Context context) {
        super(context);
        init();
    }

    public PniSkinSquareVectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    public void setBackgroundColor() {
        // Null when there is no tag or config, no entry for the state, no color id, or an unknown
        // id; the current background is then kept.
        Integer color = getBackgroundColor();
        if (color != null) {
            setBackgroundColor(color);
        }
    }

    @Override
    public void setForegroundColor() {
        // Only ERROR and DEFAULT are handled, so any other state leaves alpha and color filter as
        // they were. ERROR halves the opacity and blends the skin color in with DARKEN. DEFAULT
        // restores full opacity and drops any filter.
        switch (state) {
            case ERROR:
                setAlpha(0.5f);
                    // Each getForegroundColor call repeats the lookup, so the check and the use
                    // resolve the color separately.
                    if(getForegroundColor() != null) {
                        setColorFilter(getForegroundColor(), android.graphics.PorterDuff.Mode.DARKEN);
                    }
                    break;
            case DEFAULT:
                setAlpha(1f);
                clearColorFilter();
                break;
        }
    }


    @Override
    public void setFont() {

    }

    @Override
    public void select() {

    }

    @Override
    public void deselect() {

    }

    private void init() {
        setListeners();
    }


    /**
     * Once a lookup succeeds it is never repeated. With no tag, or a failed lookup, every later
     * call tries again.
     */
    final void setSkinControlVo() {
        if (skinControlVo == null && getTag() != null) {
            skinControlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
        }
    }

    private void setListeners() {
        // Apply the skin once, after the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistering first makes this a one-shot listener; otherwise the skin would be
                // reapplied on every layout.
                PniViewUtil.unRegisterGlobalLayoutListener(getViewTreeObserver(), this);
                setSkinControlVo();
                updateUI();
            }
        });
    }

    private int getCompatColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * Applies the new state at once; if the config has not been resolved yet, getSkinVo resolves
     * it on demand.
     */
    public void setState(SkinStateEnum state) {
        this.state = state;
        updateUI();
    }

    public void updateUI() {
        setForegroundColor();
        setBackgroundColor();
    }

    /**
     * Logs a warning only when a tag exists but no config was found; an untagged view fails
     * silently.
     */
    private SkinStateVo getSkinVo() {
        setSkinControlVo();
        if (skinControlVo == null) {
            if (getTag() != null) {
                Log.w(PniSkinSquareVectorImageView.class.getSimpleName(), "failed to get config for: " + getTag().toString());
            }
            return null;
        }
        // May still be null when the config has no entry for the current state.
        return skinControlVo.getSkinStateVo(state);
    }

    private Integer getBackgroundColor() {
        SkinStateVo skinStateVo = getSkinVo();
        if (skinStateVo != null && skinStateVo.getBackgoundColorId() != null) {
            SkinColorVo skinColorVo = PniApp.getInstance().getSkinner().getColorVoById(skinStateVo.getBackgoundColorId());
            if (skinColorVo != null) {
                return skinColorVo.getColor();
            }
        }
        return null;
    }

    private Integer getForegroundColor() {
        SkinStateVo skinStateVo = getSkinVo();
        if (skinStateVo != null && skinStateVo.getForegroundColorId() != null) {
            SkinColorVo skinColorVo = PniApp.getInstance().getSkinner().getColorVoById(skinStateVo.getForegroundColorId());
            if (skinColorVo != null) {
                return skinColorVo.getColor();
            }
        }
        return null;
    }

    @Override
    public void updateSkin() {
        // Because setSkinControlVo only fills an empty cache, an already resolved config is
        // reapplied as is, not fetched again.
        setSkinControlVo();
        updateUI();
    }
}
