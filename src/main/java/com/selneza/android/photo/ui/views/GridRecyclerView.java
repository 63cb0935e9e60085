/*
 * Turns a RecyclerView into a grid whose column count comes from the screen width. When
 * multi-photo selection is on and XML attributes exist, that count uses the columnWidth attribute;
 * otherwise it uses the thumbnail size plus twice the item padding. Album-type items span the full
 * row and all others take one cell. When a column width was read, onMeasure recomputes the span
 * count from the measured width. The nested decorator spreads a fixed spacing evenly across
 * columns.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.selneza.android.photo.R;
import com.selneza.android.photo.model.PniAppState;

public class GridRecyclerView extends RecyclerView {
	/**
	 * Stays -1 unless read from XML; onMeasure only resizes spans while this is positive.
	 */
	private int columnWidth = -1;

	GridLayoutManager manager;
	
    public GridRecyclerView(Context context) {
        super(context);
        init(context, null);
    }
    
    public GridRecyclerView(Context context, @Nullable AttributeSet attrs) {
    	super(context, attrs);
    	init(context, attrs);
    }

    public GridRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	init(context, attrs);
    }
    
    /**
     * Example: on a 1080 px screen with a 360 px column width, round(3.0) gives 3 columns; in the
     * fallback branch, 8 px padding and a 200 px thumb give round(1080/216) = 5.
     */
    private int getColumnCount(Context context, AttributeSet attrs) {
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	int sw = metrics.widthPixels;
    	int columnCount = 1;

    	// A view built in code has null attrs, so it always takes the fallback branch even with
    	// multi-selection on.
    	if (attrs != null && PniAppState.getInstance().isMultiPhotoSelectionEnabled()) {
			int[] cols_attrs = {android.R.attr.columnWidth};
			TypedArray arr = context.obtainStyledAttributes(attrs, cols_attrs);
			// Side effect: stores the width for later onMeasure calls.
			columnWidth = arr.getDimensionPixelSize(0, -1);
			arr.recycle();
			columnCount = Math.round((float)sw/(float)columnWidth);
		} else {
    		columnCount = Math.round((float)sw/(2*getResources().getDimensionPixelSize(R.dimen.pni_photo_grid_item_padding)+getResources().getDimensionPixelSize(R.dimen.full_image_preview_thumb_size)));
		}

    	return columnCount;
    }

    private void init(Context context, AttributeSet attrs) {
        manager = new GridLayoutManager(getContext(), getColumnCount(context, attrs));
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        	@Override
        	public int getSpanSize(int position) {
        		// Until an adapter is attached, every position reports a span of 0.
        		if (getAdapter() == null) {
        			return 0;
        		}

        		if (getAdapter().getItemViewType(position) == PhotoGridItemView.ViewTypeEnum.ALBUM.getValue()) {
        			// An album item fills the whole row, so it always sits on a line of its own.
        			return manager.getSpanCount();
        		} else {
        			return 1;
        		}
        	}
        });

        setHasFixedSize(true);
        setLayoutManager(manager);
        setItemAnimator(new DefaultItemAnimator());
    }

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);

		if (columnWidth > 0) {

			// Integer division floors, so a 1000 px measured width with 360 px columns gives 2;
			// max keeps at least one column when the view is narrower than a column.
			int ncols = Math.max(1, getMeasuredWidth()/columnWidth);

			manager.setSpanCount(ncols);
		}
	}

	static class GridItemSpacingDecorator extends RecyclerView.ItemDecoration {

	    private int spacing = -1;
	    private int spanCount = -1;

	    private GridItemSpacingDecorator(int spacing, int spanCount) {
	        this.spacing = spacing;
	        this.spanCount = spanCount;
	    }

	    public GridItemSpacingDecorator(@NonNull Context c, @DimenRes int spacingRes, int spanCount) {
	        this(c.getResources().getDimensionPixelSize(spacingRes), spanCount);
	    }

	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	        int position = parent.getChildAdapterPosition(view);
	        // Treats the adapter position as running across single-span cells, so the column is
	        // position modulo spanCount.
	        int column = position % spanCount;

	        // Set 'left' of view and 'right' of view
	        // to split all columns evenly
	        outRect.left = spacing - column * spacing / spanCount;
	        // Trace with spacing 12 and spanCount 3: column 0 gets left 12 and right 4, column 1
	        // gets 8 and 8, column 2 gets 4 and 12, so each inner gap totals 12 and both edges get
	        // 12.
	        outRect.right = (column + 1) * spacing / spanCount;

	        // Only the first row gets top spacing; later rows are separated by the bottom spacing
	        // of the row above.
	        if (position < spanCount) { // top edge
	            outRect.top = spacing;
	        }
	        outRect.bottom = spacing; // item bottom
	    }
	}
}
