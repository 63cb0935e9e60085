/*
 * Password field on top of PniUnderlineEditText. setShow toggles the masking, and the field starts
 * masked.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * A password field whose text is hidden unless it is set to show.
 */
public class ObfuscatedPasswordView extends PniUnderlineEditText {

    private boolean show;

    public ObfuscatedPasswordView(Context context) {
        super(context);
        init();
    }

    public ObfuscatedPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setShow(false);
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
        // A null transformation shows plain text, while the password transformation masks it. The
        // cursor is then put after the last character, for example at 8 for an 8-character
        // password.
        setTransformationMethod(show ? null : PasswordTransformationMethod.getInstance());
        setSelection(getText().length());
    }
}
