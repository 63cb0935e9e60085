/*
 * Supplies rows for a swipeable RecyclerView list of product quantities, taking every item, the
 * row count and the view holders from a ProductQuantityManager that it creates and registers
 * itself with as listener. Binding sets up the row's SwipeLayout from the item's
 * QuantityRowViewState, then hands the item to the holder. Subclasses supply the delete-row swipe
 * listener and must set parentActivity and deleteRowsManager, which selectRow and
 * isAcceptablePrintQuality use.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.selneza.android.photo.R;
import com.selneza.android.photo.crop.CropUtil;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.DeleteRowSwipeListener;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem.ItemType;
import com.selneza.android.photo.ui.selectQuantityScreen.managers.DeleteRowsManager;
import com.selneza.android.photo.ui.selectQuantityScreen.managers.ProductQuantityManager;
import com.selneza.android.photo.ui.selectQuantityScreen.managers.ProductQuantityManager.ProductQuantityListener;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.ChooseProductQuantityViewHolder;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.QuantityRowViewState;
import com.selneza.model.Product;

public abstract class BaseRecyclerAdapter extends RecyclerSwipeAdapter<ChooseProductQuantityViewHolder> implements ProductQuantityManager.ProductQuantityListener {
    protected DeleteRowsManager deleteRowsManager;
    protected ProductQuantityManager productQuantityManager;
    protected ChooseProductQuantityActivity parentActivity;
    private static final String TAG = BaseRecyclerAdapter.class.getSimpleName();
    /**
     * Set only while attached, so getRecyclerView returns null before attach and after detach.
     */
    private RecyclerView mRecyclerView;

    public BaseRecyclerAdapter() {
        super();
        setHasStableIds(true);

        productQuantityManager = new ProductQuantityManager();
        productQuantityManager.setProductQuantityListener(this);
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Empties the view pool so holders built by this adapter are not reused after detaching.
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView = null;
    }

    @Override
    public void onViewRecycled(ChooseProductQuantityViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public ChooseProductQuantityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The viewType is the ItemType ordinal from getItemViewType; the adapter is passed cast to
        // ChooseProductQuantityAdapter, so a subclass of any other type throws ClassCastException
        // here.
        return productQuantityManager.createViewHolder(getDeleteRowListener(), parentActivity, (ChooseProductQuantityAdapter) BaseRecyclerAdapter.this, viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ChooseProductQuantityViewHolder holder, int position) {
        final SwipeLayout swipeLayout = holder.getSwipeLayout();
        if (holder.shouldBindSwipeLayout() && swipeLayout != null) {

            QuantityRowViewState viewState = getItemViewState(position);

            swipeLayout.setTag(position);

            // While a row's carousel is open, the row is closed if it was swiped open and is
            // locked against swiping; rows with no view state, or with the carousel closed, can be
            // swiped.
            if (viewState != null && viewState.isCarouselRowOpen()) {
                if (isOpen(position))
                    swipeLayout.close();

                swipeLayout.setSwipeEnabled(false);
            } else
                swipeLayout.setSwipeEnabled(true);

            // Lets the swipe library's item manager track this row's open or closed state by
            // position.
            getSwipeItemManager().bind(holder.itemView, position);
        }
        String TAG = "BaseRecyclerAdapter";
        Log.i(TAG, "binding viewholder : " + holder.toString());
        holder.setData(BaseRecyclerAdapter.this, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Reordering the ItemType constants changes these view type values.
        return getItem(position).getType().ordinal();
    }

    @Override
    public int getItemCount() {
        return productQuantityManager.getItemCount();
    }

    protected abstract DeleteRowSwipeListener getDeleteRowListener();

    public ProductQuantityItem getItem(int position) {
        return productQuantityManager.getProductQuantityItem(position);
    }

    public QuantityRowViewState getItemViewState(int questionPosition) {
        // Positions at or past the end, and -1, give null; with 5 items, position 5 returns null.
        // Other negative values still reach getItem.
        if (questionPosition >= getItemCount() || questionPosition == -1)
            return null;

        return getItem(questionPosition).getQuantityRowViewState();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same id, so each row layout must hold its SwipeLayout under
        // R.id.swipe.
        return R.id.swipe;
    }

    protected int getPhotoRowCount() {
        int photoRowCount = 0;
        // Scans every position and counts only PHOTO_ROW items; items [PHOTO_HEADER, PHOTO_ROW,
        // PHOTO_ROW] give 2.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getType() == ProductQuantityItem.ItemType.PHOTO_ROW)
                photoRowCount++;
        }

        return photoRowCount;
    }

    public long getItemId(int position) {
        // The id equals the position, so a row's id changes when rows before it are removed.
        return position;
    }

    /**
     * Records the selection in deleteRowsManager, copies it into the row's view state when the
     * position is valid, then has the activity rebuild its menu; deleteRowsManager and
     * parentActivity must be set first.
     */
    public void selectRow(int position, boolean selected) {
        deleteRowsManager.setSelectedRow(position, selected);
        QuantityRowViewState viewState = getItemViewState(position);
        if (viewState != null)
            viewState.setIsSelected(selected);

        parentActivity.invalidateMenu();
    }

    public boolean isAcceptablePrintQuality(String url, Product product, int quantity) {
        // A zero or negative quantity skips the CropUtil check and counts as acceptable.
        if (quantity > 0) {
            return CropUtil.isAcceptablePrintQuality(url, product, parentActivity);
        } else {
            // if no prints are selected, the print quality is acceptable
            return true;
        }
    }
}
