/*
 * Relative layout that paints its background from a skin configuration keyed by tag name,
 * restyling when setEnabled switches between DEFAULT and DISABLED. The constructor settles the tag
 * name from getTagName or the XML tag. A one-shot global layout listener then looks up the
 * configuration and applies the first background once it is found. Subclasses can override
 * getTagName, getBackgroundColor or setBackgroundColor to change the lookup or the painting.
 */
package com.selneza.android.photo.ui.skin.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.model.SkinColorVo;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;

public class PniSkinRelativeLayout extends RelativeLayout {

    protected SkinControlVo skinControlVo;
    protected String tagName;
    protected SkinStateEnum state = SkinStateEnum.DEFAULT;

    public PniSkinRelativeLayout(Context context) {
        super(context);
        init();
    }

    public PniSkinRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PniSkinRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from the constructor while tagName is still null, so getTagName returns null unless
     * overridden and the XML tag supplies the name; the chosen name is stored and written back as
     * the tag.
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

    public void updateUI(){
        setBackgroundColor();
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);

        setState((enabled ? SkinStateEnum.DEFAULT : SkinStateEnum.DISABLED));
    }


    /**
     * Restyles immediately; before the configuration is found, getBackgroundColor returns null and
     * nothing is painted.
     */
    private void setState(SkinStateEnum state){


        this.state = state;
        updateUI();
    }

    /**
     * Removes itself on the first layout; with no name or no matching configuration, updateUI is
     * skipped and the configuration is never looked up again, since only this listener performs
     * the lookup.
     */
    private void setListeners(){


        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (skinControlVo == null){
                    if (!TextUtils.isEmpty(getTagName())) {
                        skinControlVo = PniSkinner.getInstance().getSkinControlVo(getTagName());
                    }
                }

                if (skinControlVo != null){
                    updateUI();
                }
            }
        });


    }

    private SkinStateVo getSkinVo(){

        SkinStateVo ret = null;

        if (skinControlVo != null) {
            ret = skinControlVo.getSkinStateVo(state);
        }
        return ret;
    }

    /**
     * Two-step lookup: the state style gives a colour id and the skinner maps it to a colour; a
     * null at any step means the background is left as it is.
     */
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

    /**
     * The no-argument overload called by updateUI; it forwards to View.setBackgroundColor(int)
     * only when a colour was found.
     */
    protected void setBackgroundColor(){

        Integer c = getBackgroundColor();

        if (c != null){
            setBackgroundColor(c);
        }
    }

    protected String getTagName() {
        return tagName;
    }
}
