/*
 * Card number field that limits input to 16 characters and judges validity only by whether a card
 * type can be recognised from the entered value.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.selneza.android.photo.R;
import com.selneza.validations.implementations.CC.CardType;

public class CreditCardNumberView extends ObfuscatedEditText {
	
	public CreditCardNumberView(Context context) {
		super(context);
		
		init();
	}

	public CreditCardNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public CreditCardNumberView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	private void init() {
		setMaxLength(16);
		addTextChangedListener(this);
	}
	
	@Override
	public boolean validate(String errorMessage) {
		boolean rv;
		
		CardType cardType = CardType.fromCardNumber(getStringValue());
		
		// Validity depends only on fromCardNumber returning a type other than Unknown.
		if (cardType != CardType.Unknown) {
			rv = true;
		} else {
			rv = false;
		}
		
		// Success restores the hint color from resources; failure shows the given message and sets
		// a fixed hint color value.
		if (rv == true) {
			setError(null);
			setHintTextColor(getResources().getColor(R.color.pni_text_color_edit_text_hint));
		} else {
			setError(errorMessage);
			setHintTextColor(0xFFFF6666);
		}
		
		return rv;
	}
	
	public String getCCNumber() {
		return getStringValue();
	}
	
	public void setCCNumber(String number) {
		setStringValue(number);
	}
}
