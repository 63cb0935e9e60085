/*
 * A footer row for the product quantity list that reuses the PhotoRow layout and sizes itself from
 * the caller's layout params. It hides that layout's content and turns off swiping, so it only
 * takes up space at the end of the list.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.BaseRecyclerAdapter;

public class PhotoRowFooterHolder extends ChooseProductQuantityViewHolder
{
    private View back;
    private View front;
    private View carouselRow;

    public PhotoRowFooterHolder(PhotoRow itemView, int sheafPosition, ViewGroup.LayoutParams sheafLayoutParams) {
        super(itemView);

        // Get a reference to views in PhotoRow
        back = itemView.findViewById(R.id.back);
        front = itemView.findViewById(R.id.front);
        carouselRow = itemView.findViewById(R.id.pniProductQuantityLayout) ;

        // Layout as a footer
        itemView.setLayoutParams(new RecyclerView.LayoutParams(sheafLayoutParams.width, sheafLayoutParams.height));

        // The swipe layout is set up here so that disableFooterRow can reach it through
        // getSwipeLayout.
        setSwipeLayout(sheafPosition);
    }
    @Override
    public void setData(BaseRecyclerAdapter adapter, ProductQuantityItem product)
    {

        // The adapter and product are ignored, so every bind leaves the footer blank, whatever
        // item it is given.
        disableFooterRow();
    }

    private void disableFooterRow() {
        // INVISIBLE keeps the space of the front and back views so the footer keeps its height,
        // while GONE removes the carousel from the layout.
        back.setVisibility(View.INVISIBLE);
        front.setVisibility(View.INVISIBLE);
        carouselRow.setVisibility(View.GONE);
        getSwipeLayout().setSwipeEnabled(false);
    }

    @Override
    public boolean shouldBindSwipeLayout() {
        // Returns false, the opposite of PhotoRowViewHolder, so the footer reports that its swipe
        // layout should not be bound.
        return false;
    }
}
