/*
 * Abstract frame container that resolves a skin configuration by tag name and lets subclasses
 * decide how colours and fonts are applied. During construction it fixes the tag name, preferring
 * the subclass's getTagName over the view's own tag. It also registers a one-shot layout listener
 * that resolves the configuration and, if one is found, runs updateUI. updateUI calls the four
 * abstract appliers, which read per-state values through the protected getters, and setEnabled,
 * select and deselect change the state and restyle.
 */
package com.selneza.android.photo.ui.skin.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.model.SkinColorVo;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinFontVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;

public abstract class PniSkinLayout extends FrameLayout {


    protected SkinControlVo skinControlVo;
    protected String tagName;
    protected SkinStateEnum state = SkinStateEnum.DEFAULT;

    public PniSkinLayout(Context context){
        super(context);
        init();
    }

    public PniSkinLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    /**
     * Called from the constructor, so getTagName runs before subclass constructor bodies: a
     * subclass returning a constant works, while one returning tagName gets null here and the
     * view's existing tag is used instead. The chosen name is written back as the view's tag.
     */
    private void setTag(){

        String tag = getTagName();

        if (TextUtils.isEmpty(tag) && getTag() != null){
            tag = getTag().toString();
        }

        if (!TextUtils.isEmpty(tag)) {
            this.tagName = tag;
            setTag(tagName);
        }
    }

    private void init(){
        setTag();
        setListeners();
    }

    protected abstract void setBackgroundColor();
    protected abstract void setForegroundColor();
    protected abstract void setFontType();
    protected abstract void setFontSize();
    protected abstract String getTagName();


    /**
     * Resolves the configuration first so that appliers called after a state change can see it;
     * the order is background, foreground, size, then typeface.
     */
    public void updateUI(){

        setSkinControlVo();

        setBackgroundColor();
        setForegroundColor();
        setFontSize();
        setFontType();

    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);

        setState((enabled ? SkinStateEnum.DEFAULT : SkinStateEnum.DISABLED));
    }


    /**
     * Every change restyles immediately; while the configuration is missing, the getters return
     * null and the subclass appliers skip their work.
     */
    private void setState(SkinStateEnum state){


        this.state = state;
        updateUI();
    }

    /**
     * Unregisters itself on the first layout and skips updateUI when no configuration matches the
     * tag, so unconfigured views keep their XML appearance.
     */
    private void setListeners(){


        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                 getViewTreeObserver().removeGlobalOnLayoutListener(this);

                setSkinControlVo();

                if (skinControlVo != null){
                    updateUI();
                }
            }
        });


    }

    /**
     * Depends on tagName having been fixed in the constructor; an empty name never triggers a
     * lookup.
     */
    final void setSkinControlVo(){
        if (skinControlVo == null){
            if (!TextUtils.isEmpty(tagName)) {
                skinControlVo = PniSkinner.getInstance().getSkinControlVo(tagName);
            }
        }
    }


    public void select(){
        setState(SkinStateEnum.SELECTED);
    }

    public void deselect(){
        setState(SkinStateEnum.DEFAULT);
    }

    /**
     * Does not resolve the configuration itself; callers rely on updateUI or the layout listener
     * having done so.
     */
    private SkinStateVo getSkinVo(){

        SkinStateVo ret = null;

        if (skinControlVo != null) {
            ret = skinControlVo.getSkinStateVo(state);
        }
        return ret;
    }

    protected Integer getBackgroundColor() {
        Integer backgoundColor = null;
        SkinStateVo skinStateVo = getSkinVo();


        if ((skinStateVo != null) && skinStateVo.getBackgoundColorId() != null){

            SkinColorVo skinColorVo = PniApp.getInstance().getSkinner().getColorVoById(skinStateVo.getBackgoundColorId());

            if (skinColorVo != null){
                backgoundColor = skinColorVo.getColor();
            }
        }

        return backgoundColor;
    }

    public Integer getForegroundColor(){
        Integer foreGroundColor = null;
        SkinStateVo skinVo = getSkinVo();


        if ((skinVo != null) && skinVo.getForegroundColorId() != null){

            SkinColorVo p = PniApp.getInstance().getSkinner().getColorVoById(skinVo.getForegroundColorId());

            if (p != null){
                foreGroundColor = p.getColor();
            }
        }

        return foreGroundColor;
    }

    /**
     * Returns the raw configured size, which may be zero or negative; subclasses decide whether to
     * apply it.
     */
    public Integer getFontSize(){

        Integer r = null;

        SkinFontVo skinFontVo = getSkinFontVo();

        if (skinFontVo != null){
            r = skinFontVo.getSize();
        }

        return r;
    }

    /**
     * Returns null when there is no style, no font id, or no font for that id.
     */
    private SkinFontVo getSkinFontVo(){
        SkinFontVo ret = null;

        SkinStateVo skinStateVo = getSkinVo();

        if (skinStateVo != null && skinStateVo.getFontId() != null) {
            ret = PniApp.getInstance().getSkinner().getSkinFontVo(skinStateVo.getFontId());

        }

        return ret;
    }

    /**
     * Builds the typeface from the asset path "fonts/" plus the font name, so a name "x.ttf" loads
     * "fonts/x.ttf", while an empty name yields null. Each call loads the asset again.
     */
    protected Typeface getFontTypeFace(){

        Typeface typeface = null;

            SkinFontVo skinFontVo = getSkinFontVo();

            if (skinFontVo != null) {
                if (!TextUtils.isEmpty(skinFontVo.getName())) {
                    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + skinFontVo.getName());
                }

            }

        return typeface;
    }

}
