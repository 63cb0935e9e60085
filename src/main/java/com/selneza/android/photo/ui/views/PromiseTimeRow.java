/*
 * A horizontal row that inflates pni_promise_time_row into itself and shows a PromiseTimeVo's
 * product label and promise time in two text views.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.model.PromiseTimeVo;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;

public class PromiseTimeRow extends LinearLayout{

	private PniSkinTextView label;
	private PniSkinTextView time;
	
	PromiseTimeVo vo;

	public PromiseTimeRow(Context context) {
		super(context);
		inflate();
	}
	
	public PromiseTimeRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate();
	}

	private void inflate() {
		inflate(getContext(), R.layout.pni_promise_time_row, this);
		label = (PniSkinTextView) findViewById(R.id.pniPromiseTimeRowLabel);
		time = (PniSkinTextView) findViewById(R.id.pniPromiseTimeRowDate);
	}
	
	/**
	 * Refreshes both texts at once from the value object, so vo must not be null.
	 */
	public void setVo(PromiseTimeVo vo) {
		this.vo = vo;
		updateUi();
	}

	private void updateUi() {
		label.setText(vo.getProductLabel());
		time.setText(vo.getPromiseTime());
	}
	

}
