package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, when expanded, measures itself tall enough for all its rows, so that it can sit
 * inside a scrolling parent without scrolling itself.
 */
public class ExpandableHeightGridView extends GridView
{
	private boolean expanded = false;

	public ExpandableHeightGridView(Context context)
	{
		super(context);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setExpanded(boolean expanded)
	{
		this.expanded = expanded;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (expanded)
		{
			// The largest size a measure spec can carry, so every row fits.
			int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
