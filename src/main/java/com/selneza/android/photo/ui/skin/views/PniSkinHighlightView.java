/*
 * Frame container that paints its background from a tag-keyed skin configuration, switching
 * between DEFAULT, SELECTED and DISABLED states through select, deselect and setEnabled. Each
 * state change stores the state and calls updateUI, which sets only the background colour; the
 * foreground and font hooks required by ISkinView do nothing here. The configuration is looked up
 * lazily from PniSkinner and cached, and a one-shot global layout listener performs the first
 * lookup and paint.
 */
package com.selneza.android.photo.ui.skin.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.interfaces.ISkinView;
import com.selneza.android.photo.ui.skin.model.SkinColorVo;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;

public class PniSkinHighlightView extends FrameLayout implements ISkinView{

    private static final String TAG = PniSkinHighlightView.class.getSimpleName();
    /**
     * Starts in DEFAULT, so the first paint uses the unselected style.
     */
    private SkinStateEnum state = SkinStateEnum.DEFAULT;
    private SkinControlVo skinControlVo;

    public PniSkinHighlightView(Context context){
        super(context);
        init();
    }

    public PniSkinHighlightView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    /**
     * The listener removes itself on the first layout, so the initial paint happens once; later
     * repaints come from state changes or updateSkin.
     */
    private void setListeners(){


        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                removeOnGlobalLayoutListener(this);

                setSkinControlVo();
                updateUI();
            }
        });

    }

    private void init(){
        setListeners();
    }

    public void updateUI(){
        setBackgroundColor();

    }

    /**
     * Caches the first non-null lookup; with no tag or a failed lookup the field stays null and
     * the next call tries again.
     */
    final void setSkinControlVo(){
        if (skinControlVo == null){
            if (getTag() != null){
                skinControlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
            }
        }
    }

    /**
     * Logs only when a tag exists, so untagged views stay silent while tagged views with no
     * matching configuration log a warning.
     */
    private SkinStateVo getSkinVo(){

        setSkinControlVo();

        SkinStateVo ret = null;

        if (skinControlVo == null){
            if (getTag() != null) {
                Log.w(TAG, "failed to get config for: " + getTag().toString());
            }
        }else {
            ret = skinControlVo.getSkinStateVo(state);
        }
        return ret;
    }

    /**
     * Returns null when there is no state style, no background id, or no colour for that id;
     * setBackgroundColor then leaves the background untouched.
     */
    protected Integer getBackgroundColor() {
        Integer spinnerBackgroundColor = null;
        SkinStateVo skinStateVo = getSkinVo();


        if ((skinStateVo != null) && skinStateVo.getBackgoundColorId() != null){

            SkinColorVo skinColorVo = PniApp.getInstance().getSkinner().getColorVoById(skinStateVo.getBackgoundColorId());

            if (skinColorVo != null){
                spinnerBackgroundColor = skinColorVo.getColor();
            }
        }

        return spinnerBackgroundColor;
    }

    @Override
    public void setBackgroundColor(){
        Integer c = getBackgroundColor();

        if (c != null){
            setBackgroundColor(c);
        }
    }

    @Override
    public void setForegroundColor(){

    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);

        setState((enabled ? SkinStateEnum.DEFAULT : SkinStateEnum.DISABLED));
    }


    @Override
    public void updateSkin(){
        setSkinControlVo();
        updateUI();
    }

    @Override
    public void setFont() {

    }

    @Override
    public void select(){
        setState(SkinStateEnum.SELECTED);
    }

    @Override
    public void deselect(){
        setState(SkinStateEnum.DEFAULT);
    }


    /**
     * Every call stores the state and restyles immediately, even when the state is unchanged.
     */
    private void setState(SkinStateEnum state){


        this.state = state;
        updateUI();
    }


    /**
     * Below API 16 only the older removeGlobalOnLayoutListener exists, so the SDK check picks the
     * method the running platform provides.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener victim) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeGlobalOnLayoutListener(victim);
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(victim);
        }
    }

}
