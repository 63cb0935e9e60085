/*
 * Item decoration that gives every item of an AutofitRecyclerView the same left inset in pixels
 * and no other spacing. The second constructor resolves a dimension resource to pixels and
 * delegates to the first.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

  private int mItemOffset;
  final AutofitRecyclerView recyclerView;
  public ItemOffsetDecoration(AutofitRecyclerView recyclerView_, int itemOffset) {
    super();
    recyclerView = recyclerView_;
    mItemOffset = itemOffset;
  }

  public ItemOffsetDecoration(AutofitRecyclerView recyclerView_, @NonNull Context context, @DimenRes int itemOffsetId) {
    this(recyclerView_, context.getResources().getDimensionPixelSize(itemOffsetId));
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // This overwrites whatever the superclass set, so only the left edge is offset and the top,
    // right and bottom stay zero.
    outRect.set(mItemOffset, 0, 0, 0);
  }
}
