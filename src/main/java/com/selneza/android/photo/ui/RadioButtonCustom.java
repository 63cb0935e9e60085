/*
 * A RadioButton subclass that only forwards the code and XML constructors, adding no behaviour.
 */
package com.selneza.android.photo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonCustom extends RadioButton {

	public RadioButtonCustom(Context context) {
		super(context);
	}

	public RadioButtonCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
