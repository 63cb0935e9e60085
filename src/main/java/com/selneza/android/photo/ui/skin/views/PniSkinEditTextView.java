/*
 * Text input that colours and styles itself from a skin configuration looked up by the view's tag,
 * switching among placeholder, default, error and disabled states. State changes come from
 * setText, onTextChanged, setErrorMessage and setEnabled, each routed through setState, which
 * stores the state and reapplies background, text or hint colour and font through updateUI. The
 * configuration is resolved lazily from PniSkinner on first use and cached in skinControlVo. A
 * one-shot global layout listener also resolves it and performs the first full styling pass. The
 * isInit flag keeps updateUI from running while the superclass constructor is still executing.
 */
package com.selneza.android.photo.ui.skin.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.interfaces.ISkinView;
import com.selneza.android.photo.ui.skin.model.SkinColorVo;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinFontVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;
import com.selneza.android.photo.ui.views.EditTextCustom;
import com.selneza.android.photo.util.PniViewUtil;

public class PniSkinEditTextView extends EditTextCustom implements ISkinView {

    private static final String TAG = PniSkinEditTextView.class.getSimpleName();

    /**
     * Starts as PLACEHOLDER because a new field is taken to be empty; Java runs this initializer
     * after the superclass constructor returns, so any state written during that constructor is
     * overwritten here.
     */
    private SkinStateEnum state = SkinStateEnum.PLACEHOLDER;
    SkinControlVo skinControlVo;
    /**
     * Also reset to false after the superclass constructor, then set true by init; until then
     * setState(SkinStateEnum) ignores calls, so nothing is styled before this class is fully
     * constructed.
     */
    private boolean isInit = false;


    public PniSkinEditTextView(Context context){
        super(context);
        init();
    }

    public PniSkinEditTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public PniSkinEditTextView(Context context, AttributeSet attr, int defStyle){
        super(context, attr, defStyle);
        init();
    }

    private void init(){
        isInit = true;
        setListeners();
    }

    /**
     * Order matters: setBackgroundColor runs first and, through getSkinVo, resolves skinControlVo,
     * which setFont reads directly without resolving it itself.
     */
    public void updateUI(){
        setBackgroundColor();
        setForegroundColor();
        setFont();

    }

    /**
     * Looks up the configuration only while none is cached: a non-null result is kept, while a
     * missing tag or a failed lookup leaves the field null so the next call tries again.
     */
    private void setSkinControlVo(){
        if (skinControlVo == null){
            if (getTag() != null){
                skinControlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
            }
        }
    }

    /**
     * Returns the per-state style for the current state, or null with a warning when no
     * configuration exists for the tag.
     */
    private SkinStateVo getSkinVo(){

        setSkinControlVo();

        SkinStateVo ret = null;

        if (skinControlVo == null){
            Log.w(TAG, "failed to get config for: " + getTag());
        }else {
            ret = skinControlVo.getSkinStateVo(state);
        }
        return ret;
    }

    /**
     * Resolves the colour in two steps: the state style gives a colour id, then the skinner maps
     * that id to a SkinColorVo; a null at any step yields null, so the caller leaves the current
     * background unchanged.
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

    /**
     * Same two-step lookup as getBackgroundColor, but using the foreground colour id.
     */
    public Integer getForegroundColor(){
        Integer c = null;
        SkinStateVo skinVo = getSkinVo();


        if ((skinVo != null) && skinVo.getForegroundColorId() != null){

            SkinColorVo p = PniApp.getInstance().getSkinner().getColorVoById(skinVo.getForegroundColorId());

            if (p != null){
                c = p.getColor();
            }
        }

        return c;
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

        Integer c = getForegroundColor();

        if (c != null){

            switch(state){
                case DEFAULT:
                    setTextColor(c);
                    break;
                case PLACEHOLDER:

                    setHintTextColor(c);
                    break;

                case ERROR:
                    setTextColor(c);
                    setHintTextColor(c);
                    break;
            }
        }
    }
    @Override
    public void setFont() {

        if (skinControlVo != null) {
            SkinStateVo skinStateVo = skinControlVo.getSkinStateVo(state);

            if (skinStateVo != null && skinStateVo.getFontId() != null) {
                SkinFontVo skinFontVo = PniApp.getInstance().getSkinner().getSkinFontVo(skinStateVo.getFontId());

                if (skinFontVo != null) {
                    if (skinFontVo.getName() != null) {
                        setTypeface(Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.pni_font_dir) + skinFontVo.getName()));
                    }

                    if (skinFontVo.getSize() > 0) {
                        setTextSize(skinFontVo.getSize());
                    }
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);

        setState((enabled ? SkinStateEnum.DEFAULT : SkinStateEnum.DISABLED));
    }

    @Override
    public void select(){

    }

    @Override
    public void deselect(){

    }

    /**
     * The single place where a state change becomes visible; the isInit guard drops calls that
     * arrive before init has run.
     */
    private void setState(SkinStateEnum state){

        if (isInit) {//prevents method calls before init is done
            this.state = state;
            updateUI();
        }
    }

    /**
     * One-shot: the listener unregisters itself on the first global layout, resolves the
     * configuration from the tag if it is still missing, and performs the initial styling pass.
     */
    private void setListeners(){


        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                removeOnGlobalLayoutListener(this);

                if (skinControlVo == null && getTag() != null){
                    skinControlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
                }

                updateUI();
            }
        });

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        setState(text);

        super.setText(text, type);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener victim) {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();

        PniViewUtil.unRegisterGlobalLayoutListener(viewTreeObserver, victim);
    }

    @Override
    public void setErrorMessage(String msg){

        setError(msg);

        if (msg == null){
            setState(getText());
        }else {
            this.state = SkinStateEnum.ERROR;
            setState(this.state);
        }
    }

    /**
     * Example: null or "" gives PLACEHOLDER and "a" gives DEFAULT; whitespace such as " " counts
     * as non-empty and also gives DEFAULT. The state is assigned before the isInit check in the
     * other overload.
     */
    private void setState(CharSequence text){
        this.state = (text == null || text.toString().isEmpty() ? SkinStateEnum.PLACEHOLDER : SkinStateEnum.DEFAULT);
        setState(this.state);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){

        setState(s);
    }

    @Override
    public void updateSkin(){
        setSkinControlVo();
        updateUI();
    }

}
