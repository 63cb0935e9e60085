package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

/**
 * The photo centre's edit text: validates its text against a pattern (an empty optional field
 * passes), shows the error message of a failed check, and limits its length.
 */
public class EditTextCustom extends AppCompatEditText implements TextWatcher {

    /** Told which field failed its check, so the screen can move to it. */
    public interface FocusListener {
        void onSetFocus(EditTextCustom view);
    }

    private boolean optional;

    public EditTextCustom(Context context) {
        super(context);
    }

    public EditTextCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public boolean isOptional() {
        return optional;
    }

    /** Passes when the field has text, or is optional. */
    public boolean validate(String errorMessage) {
        boolean valid = optional || getText().toString().trim().length() > 0;
        setErrorMessage(valid ? null : errorMessage);
        return valid;
    }

    /** Passes when the whole text matches the pattern, or the field is optional and empty. */
    public boolean validate(String regex, String errorMessage) {
        String text = getText().toString().trim();
        boolean valid = (optional && text.isEmpty()) || text.matches(regex);
        setErrorMessage(valid ? null : errorMessage);
        return valid;
    }

    public boolean validate(String regex, String errorMessage, FocusListener listener) {
        boolean valid = validate(regex, errorMessage);
        if (!valid && listener != null) {
            listener.onSetFocus(this);
        }
        return valid;
    }

    /** Shows the message as the field's error; null clears it. */
    public void setErrorMessage(String message) {
        setError(message);
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
