/*
 * Grid RecyclerView that picks its column count from its measured width and a columnWidth
 * attribute. init reads the attribute and installs a GridLayoutManager starting at two columns,
 * with a span lookup that stretches the last item across the rest of its row. It also adds a
 * left-offset decoration. onMeasure then resets the span count on each measure.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.selneza.android.photo.R;

public class AutofitRecyclerView extends RecyclerView{
  // The minimum column width to measure available space before adding or removing columns.
  int columnWidth = -1;

  GridLayoutManager manager;

  public AutofitRecyclerView(Context context) {
    super(context);
    init(context, null);
  }

  public AutofitRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public GridLayoutManager getManager() {
    return manager;
  }


  private void init(Context context, AttributeSet attrs) {
    // Without attributes init returns at once, so no layout manager or decoration is set and
    // columnWidth stays -1, which makes onMeasure leave the span count alone.
    if (context == null || attrs == null)
      return;
    if (attrs != null) {
      final int[] attrsArray = {
          android.R.attr.columnWidth };
      TypedArray array = context.obtainStyledAttributes(attrs,
                                                        attrsArray);
      columnWidth = array.getDimensionPixelSize(0, -1);
      array.recycle();
    }

    manager = new GridLayoutManager(getContext(), 2);
    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        int spanSize_ = 1;

        // the last item fills the remaining columns of its row
        if(position==manager.getItemCount()-1)
        {
          // This relies on every other item spanning one column: with 3 columns and 5 items the
          // last position is 4, 4 % 3 is 1, so it spans 2 and fills its row.
          int mod = position%manager.getSpanCount();
          spanSize_ = manager.getSpanCount()-mod;
        }


        return spanSize_;
      }
    });

    ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, context, R.dimen.workflow_item_offset);

    addItemDecoration(itemDecoration);
    setLayoutManager(manager);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);
    if (columnWidth > 0) {
      // The count is the whole columns that fit: 1080 px at 300 per column gives 3, and a width
      // narrower than one column still yields 1.
      int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
      manager.setSpanCount(spanCount);
    }
  }
}
