/*
 * Compound widget that inflates a layout around a PniSkinEditTextView and forwards text, hint,
 * input, validation and listener calls to it. The XML constructor reads hint, digits, editability,
 * input type and IME options from the PniUnderlineEditText styleable and applies them to the inner
 * field. Both constructors inflate first, so every delegating method can use editText from then
 * on.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinEditTextView;

/**
 * Use this custom widget for an edit text that has a "material" reference type design
 * look and feel.
 */
public class PniUnderlineEditText extends RelativeLayout {

	/**
	 * Assigned in findViews during inflation; the wrapper keeps no text state of its own and reads
	 * everything through this field.
	 */
	protected PniSkinEditTextView editText;

	public PniUnderlineEditText(final Context context) {
		super(context);
		inflate();
	}

	public PniUnderlineEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Must run before the attribute handling below, which writes to editText.
		inflate();
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.PniUnderlineEditText, 0, 0);
		final String hint = a
				.getString(R.styleable.PniUnderlineEditText_android_hint);
		final String digits = a
				.getString(R.styleable.PniUnderlineEditText_android_digits);
		final boolean isEditable = a.getBoolean(
				R.styleable.PniUnderlineEditText_android_editable, true);

		if (hint != null) {
			setHint(hint);
		}
		// Without an inputType attribute the field takes plain text, and without imeOptions the
		// keyboard action is Next.
		editText.setInputType(a.getInt(
				R.styleable.PniUnderlineEditText_android_inputType,
				InputType.TYPE_CLASS_TEXT));
		editText.setImeOptions(a.getInt(
				R.styleable.PniUnderlineEditText_android_imeOptions,
				EditorInfo.IME_ACTION_NEXT));
		if (digits != null) {
			// A digits attribute replaces the key listener, so only the listed characters can be
			// typed.
			editText.setKeyListener(DigitsKeyListener.getInstance(digits));
		}
		// A non-editable field cannot take focus but stays clickable, so taps reach the listener
		// given to setOnClickListener, which is attached to the inner field.
		editText.setFocusable(isEditable);
		editText.setClickable(!isEditable);
		// The TypedArray is recycled only after every attribute has been read from it.
		a.recycle();
	}

	private void inflate() {
		inflate(getContext(), R.layout.pni_underline_edit_text, this);
		findViews();
	}

	private void findViews() {
		editText = (PniSkinEditTextView) findViewById(R.id.pni_edit_text_view);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(final String text) {
		editText.setText(text);
	}

	public void setError(final String error) {
		editText.setError(error);
	}

	public Typeface getTypeface() {
		return editText.getTypeface();
	}

	public void setTypeface(final Typeface tf) {
		editText.setTypeface(tf);
	}

	public void setInputType(final int type) {
		editText.setInputType(type);
	}

	public void setTransformationMethod(final TransformationMethod method) {
		editText.setTransformationMethod(method);
	}

	public void setSelection(final int index) {
		editText.setSelection(index);
	}

	/**
	 * @param optional
	 *            - true if the field is optional
	 */
	public void setOptional(boolean optional) {
		editText.setOptional(optional);
	}

	/**
	 * 
	 * @param type
	 *            - Validation/or mask to use
	 * @param value
	 *            - String value to check against
	 */
	public boolean validate(String type, String value) {
		return editText.validate(type, value);
	}

	/**
	 * 
	 * @param msg
	 *            - Set error message to show on this view
	 */
	public void setErrorMessage(String msg) {
		editText.setErrorMessage(msg);
	}

	/**
	 * Related to Keyboard options.
	 * 
	 * @param imeOptions
	 *            - See EditorInfo
	 */
	public void setImeOptions(int imeOptions) {
		editText.setImeOptions(imeOptions);
	}

	/**
	 * 
	 * @param stringId
	 *            - Set Hint for the edit text
	 */
	public void setHint(int stringId) {
		setHint(getContext().getString(stringId));
	}

	/**
	 * 
	 * @param hint
	 *            - Set text for the hint. Takes in String
	 */
	public void setHint(String hint) {
		// Every hint set through the wrapper, including the one from XML, is shown in the platform
		// holo_blue_dark color.
		editText.setHintTextColor(ContextCompat.getColor(getContext(),
				android.R.color.holo_blue_dark));
		editText.setHint(hint);
	}

	public void addTextChangedListener(final TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	@Override
	public void setOnClickListener(final View.OnClickListener l) {
		// The click listener is attached to the inner field rather than to this layout.
		editText.setOnClickListener(l);
	}

	public void setMaxLength(int maxLength) {
		editText.setMaxLength(maxLength);
	}
}
