/*
 * Staggered grid layout manager that sets its column count from the measured width on the first
 * measure pass with a nonzero width. It then centres the columns by padding the RecyclerView
 * equally on both sides.
 */
package com.selneza.android.photo.layout_managers;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class DynamicStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    int minimumColumnCount;
    int gridColumnWidth;
    RecyclerView recyclerView;
    boolean isResized = false;

    public DynamicStaggeredGridLayoutManager(int columnCount, int orientation, int gridColumnWidth, RecyclerView recyclerView) {
        super(columnCount, orientation);
        minimumColumnCount = columnCount;
        this.gridColumnWidth = gridColumnWidth;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler,
                          RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);

        boolean widthNotZero = getWidth() > 0;

        // isResized makes this run once, so later width changes keep the first column count and
        // padding.
        if (widthNotZero && !isResized) {
            // gridColumnWidth must be nonzero. Example: a width of 1080 and a column width of 300
            // give 3 columns by integer division, raised to minimumColumnCount if that is larger;
            // the 180 spare pixels become 90 of padding on each side.
            int columnCount = (int) Math.max(minimumColumnCount, Math.floor(getWidth()/gridColumnWidth));
            int remainingSpace = getWidth() - (gridColumnWidth * columnCount);
            setSpanCount(columnCount);
            resizeGridWidth(remainingSpace/2, remainingSpace/2);
            isResized = true;
        }
    }

    private void resizeGridWidth(int paddingLeft, int paddingRight) {
        recyclerView.setPadding(paddingLeft, 0, paddingRight, 0);
    }
}
