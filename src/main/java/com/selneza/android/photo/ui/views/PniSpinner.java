/*
 * Progress spinner that, when its view tag names a skin control, tints its indeterminate drawable
 * with the background color of that control's DEFAULT skin state. Without a tag, or when the color
 * id does not resolve in the skinner, the platform drawable is left unchanged.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;

/**
 * This class extends the ProgressBar from the android library
 * its a Spinner that can change colors with the help of code
 */

public class PniSpinner extends ProgressBar {

    private SkinStateVo skinStateVo;

    public PniSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUi();
    }

    public PniSpinner(Context context) {
        super(context);
        setUi();
    }

    private void setUi() {
        if (getTag() != null) {
            SkinControlVo controlVo = PniSkinner.getInstance().getSkinControlVo(getTag().toString());
            skinStateVo = controlVo.getSkinStateVo(SkinStateEnum.DEFAULT);
            setBackgroundColor();
        }
    }

    private void setBackgroundColor() {
        if (skinStateVo != null
                && skinStateVo.getBackgoundColorId() != null
                && PniApp.getInstance().getSkinner().getColorVoById(skinStateVo.getBackgoundColorId()) != null) {

            // MULTIPLY mode multiplies the drawable's pixels by the skin color, so light areas
            // take on that color and transparent areas stay transparent.
            getIndeterminateDrawable().setColorFilter(
                    PniApp.getInstance()
                            .getSkinner()
                            .getColorVoById(skinStateVo.getBackgoundColorId())
                            .getColor(),
                    PorterDuff.Mode.MULTIPLY);
        }
    }
}
