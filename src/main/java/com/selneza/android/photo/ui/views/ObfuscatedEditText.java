/*
 * Edit text that keeps the real value in a field and shows a masked copy while unfocused,
 * restoring plain text when it gains focus. The focus listener drives both switches and calls
 * pushUpViews on every change. Validation matches the value against a regex from resources, and an
 * empty value passes.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selneza.android.photo.R;
import com.selneza.android.photo.util.StringUtil;

public class ObfuscatedEditText extends PushUpEditText implements View.OnClickListener, View.OnFocusChangeListener  
{
	/**
	 * Holds the real value while the displayed text is masked.
	 */
	private String obfuscatedString;
	/**
	 * True while the text on screen is the masked copy; getStringValue chooses its source by this
	 * flag.
	 */
	private boolean isObfuscated;
	
	
	public ObfuscatedEditText(Context context) 
	{
		super(context);
		init();
	}

	public ObfuscatedEditText(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	public ObfuscatedEditText(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		setOnFocusChangeListener(this);
		setOnClickListener(this);
	}
	
	/**
	 * String.matches needs the whole value to match the pattern; an empty or null value counts as
	 * valid.
	 */
	public boolean validateHelp()
	{
		if (TextUtils.isEmpty(getStringValue())) {
			return true;
		}
		else {
			return getStringValue().matches(getContext().getString(R.string.pni_member_number_regex));
		}
	}
	
	/**
	 * Always updates the error: it is cleared on success and set on failure.
	 */
	public boolean validate()
	{
		boolean isValid = validateHelp();
		
		if (isValid)
			setError(null);
		else
			setError(getResources().getString(R.string.pni_invalid_membership_number));
			
		return isValid;
	}
	
	/**
	 * With displayError false, any error already shown stays as it is.
	 */
	public boolean validate(boolean displayError)
	{
		boolean isValid = validateHelp();
		
		if (displayError) {
			if (isValid)
				setError(null);
			else
				setError(getResources().getString(R.string.pni_invalid_membership_number));
		}	
			
		return isValid;
	}	
	
	private void showPlainText()
	{
		if (isObfuscated && obfuscatedString != null && obfuscatedString.length() > 0) {
			isObfuscated = false;
			setText(obfuscatedString);
		}
	}
	
	private void obfuscate()
	{
		// A null or empty value leaves plain text untouched, and clears a masked one.
		if (obfuscatedString != null && obfuscatedString.length() > 0) {
			setText(StringUtil.getObfuscatedString(obfuscatedString, 4));
			isObfuscated = true;
		} else if (isObfuscated) {
			setText(obfuscatedString);
			isObfuscated = false;
		}
	}

	/**
	 * Masks at once, even if the field currently has focus.
	 */
	public void setStringValue(String value)
	{
		obfuscatedString = value;
		obfuscate();
	}

	public String getStringValue()
	{
		// While masked, the visible text is the masked copy, so the real value must come from the
		// field.
		return isObfuscated ? obfuscatedString : getText().toString();
	}

	public void disableEdits()
	{
		setEnabled(false);
	}
	
	@Override
	public void onClick(View view) {
		// Taking focus on click runs showPlainText through onFocusChange.
		requestFocus();
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		pushUpViews(hasFocus);
		if (false == hasFocus) {
			// Text is captured only while plain; capturing the masked copy would overwrite the
			// real value.
			if (!isObfuscated) {
				obfuscatedString = getText().toString();
			}
			obfuscate();
		} else {
			showPlainText();
		}
	}
}
