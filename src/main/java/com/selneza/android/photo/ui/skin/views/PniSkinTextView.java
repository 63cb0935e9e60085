/*
 * Shows a text view with per-state skin colors and font, taken from a configuration looked up by
 * the view's tag. The state starts from the enabled flag. setEnabled, select, deselect and,
 * optionally, touch events change it through setState, which runs updateUI again to apply the
 * background, the text color and the font. A one-shot global layout listener applies the skin
 * after the first layout, and updateSkin repeats it later. The skinTouchEvents attribute, read
 * only by the two-argument constructor, decides whether the touch listener is installed.
 */
package com.selneza.android.photo.ui.skin.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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

public class PniSkinTextView extends TextView implements ISkinView{

    /**
     * Cached once found; later lookups are skipped while it is non-null.
     */
    private SkinControlVo skinControlVo;
    // Runs after the base constructor, which may already have disabled the view (android:enabled).
    private SkinStateEnum state = isEnabled() ? SkinStateEnum.DEFAULT : SkinStateEnum.DISABLED;
    /**
     * Only the AttributeSet constructor reads the attribute, so the one- and three-argument
     * constructors always install the touch listener.
     */
    private boolean skinTouchStates = true;

    public PniSkinTextView(Context context) {
        super(context);
        init();
    }

    public PniSkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before init, because setListeners reads skinTouchStates to decide on the touch
        // listener.
        getStyleAttributes(context, attrs);
        init();
    }

    public PniSkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setListeners();
    }

    private void getStyleAttributes(Context context, AttributeSet attrs) {
        // No default style attribute or resource is used, so only the XML attributes and the theme
        // apply. Recycling afterwards returns the array to the framework.
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PniSkinTextView, 0,0);
        skinTouchStates = arr.getBoolean(R.styleable.PniSkinTextView_skinTouchEvents, true);
        arr.recycle();
    }

    /**
     * Background runs first, and its getSkinVo call caches the config that setFont relies on.
     */
    public void updateUI() {
        setBackgroundColor();
        setForegroundColor();
        setFont();
    }

    /**
     * Resolves the config lazily in the same way as setSkinControlVo. It warns only when a tag
     * exists but the lookup fails.
     */
    private SkinStateVo getSkinVo() {
        if (skinControlVo == null && getTag() != null) {
            skinControlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
        }
        if(skinControlVo == null) {
            if(getTag() != null) {
                Log.w(PniSkinTextView.class.getSimpleName(), "failed to get config for: " + getTag().toString());
            }
            return null;
        }
        return skinControlVo.getSkinStateVo(state);
    }

    /**
     * Returns null at any missing link: no config, no state entry, no color id, or an unknown
     * color.
     */
    protected Integer getBackgroundColor() {
        SkinStateVo skinStateVo = getSkinVo();
        if (skinStateVo != null && skinStateVo.getBackgoundColorId() != null) {
            SkinColorVo skinColorVo = PniApp.getInstance().getSkinner().getColorVoById(skinStateVo.getBackgoundColorId());
            if (skinColorVo != null) {
                return skinColorVo.getColor();
            }
        }
        return null;
    }

    public Integer getForegroundColor() {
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
    public void setBackgroundColor() {
        Integer color = getBackgroundColor();
        if (color != null) {
            setBackgroundColor(color);
        }
    }

    @Override
    public void setForegroundColor() {
        Integer color = getForegroundColor();
        if (color != null) {
            // A null color leaves the current text color unchanged.
            setTextColor(color);
        }
    }

    @Override
    public void setFont() {
        // Reads only the cached config and never resolves it, so a font is applied only after
        // getSkinVo or setSkinControlVo has filled the cache.
        if(skinControlVo != null) {
            SkinStateVo skinStateVo = skinControlVo.getSkinStateVo(state);
            if (skinStateVo != null && skinStateVo.getFontId() != null) {
                SkinFontVo skinFontVo = PniApp.getInstance().getSkinner().getSkinFontVo(skinStateVo.getFontId());
                if (skinFontVo != null) {
                    if (skinFontVo.getName() != null) {
                        // The typeface is loaded from the assets fonts folder on every call, so
                        // each state change creates a new Typeface.
                        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + skinFontVo.getName()));
                    }
                    // A size of zero or less keeps the current size; setTextSize treats the value
                    // as scaled pixels.
                    if (skinFontVo.getSize() > 0) {
                        setTextSize(skinFontVo.getSize());
                    }
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The base call goes first so the view's enabled flag is updated before the skin is
        // redrawn.
        super.setEnabled(enabled);
        // Re-enabling always returns to DEFAULT, even if the view was selected before it was
        // disabled.
        setState((enabled) ? SkinStateEnum.DEFAULT : SkinStateEnum.DISABLED);
    }

    @Override
    public void select() {
        setState(SkinStateEnum.SELECTED);
    }

    @Override
    public void deselect() {
        // Goes to DEFAULT whatever the enabled flag, so deselecting a disabled view shows the
        // enabled skin.
        setState(SkinStateEnum.DEFAULT);
    }

    final void setState(SkinStateEnum state) {
        this.state = state;
        updateUI();
    }

    final void setSkinControlVo() {
        if(skinControlVo == null && getTag() != null) {
            skinControlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
        }
    }

    private void setListeners() {
        if(skinTouchStates) {
            // Show the selected skin while the view is pressed; the event is not consumed.
            setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Press shows SELECTED, and release, cancel or hover exit returns to DEFAULT.
                    // Other actions, such as move, leave the state as it is.
                    switch (event.getAction()) {

                        // A press on a disabled view still switches to SELECTED, because the
                        // listener does not check the enabled flag.
                        case MotionEvent.ACTION_DOWN:
                            setState(SkinStateEnum.SELECTED);
                            break;
                        case MotionEvent.ACTION_HOVER_EXIT:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            setState(SkinStateEnum.DEFAULT);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // press handling still runs.
                    return false;
                }
            });
        }

        // Apply the skin once, after the first layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first keeps the skin from being reapplied on every later layout
                // pass.
                removeOnGlobalLayoutListener(this);
                setSkinControlVo();
                updateUI();
            }


        });
    }

    @TargetApi(16)
    final void removeOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        // Below API 16 only the older method name exists; the annotation silences the lint warning
        // for the newer call.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    @Override
    public void updateSkin() {
        // An already cached config is not refreshed; this reapplies it for the current state.
        setSkinControlVo();
        updateUI();
    }
}
