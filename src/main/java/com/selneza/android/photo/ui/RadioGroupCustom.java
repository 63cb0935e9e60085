/*
 * A RadioGroup subclass that only forwards the code and XML constructors, adding no behaviour.
 */
package com.selneza.android.photo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class RadioGroupCustom extends RadioGroup {

	public RadioGroupCustom(Context context) {
		super(context);
	}

	public RadioGroupCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
