/*
 * Shows a numeric text size in an inflated label: on construction it reads the current element's
 * size from AtomProjectEngine, and setTextSize lets callers replace the number later.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.utility.PniClassUtil;

public class TextSizeView extends FrameLayout {

	PniSkinTextView textSizeTv;

	public TextSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextSizeView(Context context) {
		super(context);
		init();
	}

	private void init() {
		this.inflate();
		// The engine's size is narrowed to int before display, so only a whole number reaches the
		// label.
		setTextSize((int) AtomProjectEngine.getElementTextSize(AtomProjectEngine.getCurrentElementKey()));
	}

	private void inflate() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the layout root's own layout_ attributes, so addView
		// gives it this FrameLayout's default params.
		View view = li.inflate(R.layout.pni_textsize_view, null);

		addView(view);
		textSizeTv = (PniSkinTextView) view.findViewById(R.id.pniTextSize);
		PniClassUtil.checkNotNull(textSizeTv);

	}

	/**
	 * Shows the value as plain decimal digits, e.g. 14 becomes "14"; it relies on textSizeTv
	 * having been set by init in the constructor.
	 */
	public void setTextSize(int textSize) {
		textSizeTv.setText(String.valueOf(textSize));
	}

}
