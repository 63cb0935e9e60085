/*
 * Radio button that styles itself at construction from the skin control named by its view tag. The
 * SELECTED skin state supplies the button tint and the text color, while the DEFAULT state
 * supplies the font. Without a tag, the stock appearance is kept. Each color is applied only when
 * its id resolves in the skinner, and the font falls back to a bundled asset path when the skin
 * names none.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.model.SkinColorVo;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinFontVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;

/**
 * This class extends the RadioButton and adds some skin capabilities
 */

public class PniRadioButton extends AppCompatRadioButton {

    /**
     * CompoundButton.setButtonTintList exists only from API 21, so older devices keep the default
     * button color.
     */
    private final int SET_TINT_API_MIN = 21;

    private SkinStateVo skinStateVo;

    public PniRadioButton(Context context) {
        super(context);
        setUi();
    }

    public PniRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUi();
    }

    private void setUi() {
        // All styling depends on the tag being present; setTypeface calls getTag() again and
        // relies on this check having passed.
        if (getTag() != null) {
            SkinControlVo controlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
            skinStateVo = controlVo.getSkinStateVo(SkinStateEnum.SELECTED);
            setBackgroundColor();
            setForegroundColor();
            setFont();
        }
    }

    private void setBackgroundColor() {
        if (Build.VERSION.SDK_INT >= SET_TINT_API_MIN && skinStateVo != null &&
                skinStateVo.getBackgoundColorId() != null && PniApp.getInstance().getSkinner()
                .getColorVoById(skinStateVo.getBackgoundColorId()) != null) {
            // A ColorStateList with a single empty state set matches every state, so the skin
            // color tints the button whether it is checked or not.
            setButtonTintList(new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{PniApp.getInstance().getSkinner()
                            .getColorVoById(skinStateVo.getBackgoundColorId()).getColor()
                    }
            ));
        }
    }

    private void setForegroundColor() {
        if (skinStateVo != null) {
            if (skinStateVo.getForegroundColorId() != null) {
                SkinColorVo color = PniApp.getInstance().getSkinner().getColorVoById(skinStateVo.getForegroundColorId());
                if (color != null) {
                    setTextColor(color.getColor());
                }
            }
        }
    }

    private SkinFontVo getSkinFontVo(SkinControlVo skinControlVo) {
        SkinFontVo skinFontVo = null;
        if (skinControlVo != null) {
            // Fonts come from the DEFAULT state even though the colors use SELECTED; this local
            // skinStateVo shadows the field.
            SkinStateVo skinStateVo = skinControlVo.getSkinStateVo(SkinStateEnum.DEFAULT);
            if (skinStateVo != null && skinStateVo.getFontId() != null) {
                skinFontVo = PniApp.getInstance().getSkinner().getSkinFontVo(skinStateVo.getFontId());
            }
        }
        return skinFontVo;
    }

    private void setFont() {
        setTypeface();
    }

    private void setTypeface() {
        SkinControlVo controlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
        SkinFontVo skinFontVo = getSkinFontVo(controlVo);
        if(skinFontVo == null) {
            // When the skin gives no font, the typeface is loaded from the asset path held in the
            // font_path_100 string resource.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), getResources().getString(R.string.font_path_100)));
        }
        else {
            // Skin font names are file names resolved under the assets' fonts folder.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + skinFontVo.getName()));
        }
    }
}
