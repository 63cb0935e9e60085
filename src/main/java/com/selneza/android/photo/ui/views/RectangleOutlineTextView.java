/*
 * A text view that draws a stroked rectangle 8 pixels wide, in the skin background color, on top
 * of its content. The paint and rectangle are built when setBackgroundColor runs. The rectangle
 * takes the background drawable's bounds, or is empty when there is no background.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.selneza.android.photo.ui.skin.views.PniSkinTextView;

public class RectangleOutlineTextView extends PniSkinTextView {

	private Paint strokePaint;
	private Rect outline;
	private int stroke = 8;

	public RectangleOutlineTextView(Context context) {
		super(context);
	}

	public RectangleOutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RectangleOutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    @Override
	public void setBackgroundColor() {
		Integer val = getBackgroundColor();
		// With no background color no paint is made, and onDraw then draws no outline.
		if ( val != null ) {
			strokePaint = new Paint();
			strokePaint.setColor(val);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(stroke);
			if ( getBackground() == null ) {
				outline = new Rect();
			} else {
				outline = getBackground().getBounds();
			}
		}
	}

	@Override 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ( outline != null && strokePaint != null ) {
			canvas.drawRect( outline, strokePaint );
		}
	}
}
