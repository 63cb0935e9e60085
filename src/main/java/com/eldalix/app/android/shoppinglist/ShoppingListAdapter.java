/*
 * Binds shopping list items to rows of a drag-to-reorder list and keeps a DBFlow table in step
 * with completion changes, reordering, additions and deletions. Each row is bound from its item's
 * completion flag, offer state and the home warehouse preference. Completed rows are greyed,
 * cannot be dragged, and the first of them shows a header with a delete button. Every sort, toggle
 * and drop writes each item's list index back as its itemOrder. Pending items are then regrouped
 * ahead of completed ones. Host callbacks are reached through internal forwarders that do nothing
 * while no listener is set.
 */
package com.eldalix.app.android.shoppinglist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.eldalix.app.android.shoppinglist.model.ShoppingListDatabase;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.utils.StringUtils;
import com.mobeta.android.dslv.DragSortListView;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * Implements DragSortListView.DropListener so that a finished drag arrives at drop(from, to).
 */
public class ShoppingListAdapter extends ListBasedAdapter<ShoppingListItem, ShoppingListAdapter.ShoppingListItemHolder> implements DragSortListView.DropListener {

    ShoppingListAdapter.OnSavingsClickListener onSavingsClickListener;
    /**
     * Bound rows call this fixed forwarder rather than the host listener. The host can swap the
     * listener, or leave it null, without rows needing a rebind.
     */
    final ShoppingListAdapter.OnSavingsClickListener mInternalSavingsClickListener = new ShoppingListAdapter.OnSavingsClickListener() {
        @Override
        public void onSavingsClicked(ShoppingListItem shoppingListItem) {
            if(onSavingsClickListener != null)
                onSavingsClickListener.onSavingsClicked(shoppingListItem);
        }
    };

    public void setOnSavingsClickListener(ShoppingListAdapter.OnSavingsClickListener listener)
    {
        onSavingsClickListener = listener;
    }

    ShoppingListAdapter.OnDeleteCheckedItemsListener onDeleteCheckedItemsListener;
    /**
     * Forwarder for the delete-checked header, with the same null check as the savings forwarder.
     */
    final ShoppingListAdapter.OnDeleteCheckedItemsListener mInternalDeleteCheckedClickListener = new ShoppingListAdapter.OnDeleteCheckedItemsListener(){
        @Override
        public void onDeleteCheckedItemsClicked() {
            if(onDeleteCheckedItemsListener != null)
                onDeleteCheckedItemsListener.onDeleteCheckedItemsClicked();
        }
    };

    public void setOnDeleteCheckedItemsListener(ShoppingListAdapter.OnDeleteCheckedItemsListener listener)
    {
        onDeleteCheckedItemsListener = listener;
    }

    @Override
    protected ShoppingListAdapter.ShoppingListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from the same layout, whatever viewType is passed.
        View v = inflateView(parent,R.layout.list_item_shopping_list);
        return new ShoppingListAdapter.ShoppingListItemHolder(v);
    }

    @Override
    protected void onBindViewHolder(ShoppingListAdapter.ShoppingListItemHolder holder, final ShoppingListItem item, final int position) {

        final Context context = holder.itemView.getContext();

        holder.title.setText(item.getName());

        // The listener is attached before setChecked below. On a recycled row, setChecked may fire
        // it with b equal to item.isCompleted(), and the guard then skips the save and the
        // re-sort.
        holder.completionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(item.isCompleted() != b) {
                    item.setCompleted(b);
                    item.save();
                    // Re-sorting by stored order moves the toggled item into or out of the
                    // completed group. sortList also saves every item's new index.
                    sortList(ShoppingListAdapter.SortTypes.DEFAULT);
                    ShoppingListAnalyticsHelper.trackCheckItem(b, item);
                }
            }
        });
        holder.completionCheckBox.setChecked(item.isCompleted());

        if(item.isCompleted())
        {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.SelectedCellGray));
            // The drag handle is hidden on completed rows, and drop() refuses a completed target,
            // so completed items keep their place.
            holder.itemDragger.setVisibility(View.INVISIBLE);


            // Only the completed item at the smallest index shows the header. Every other row sets
            // it to GONE, because a recycled view may still show it from an earlier bind.
            if(isFirstCheckedItem(position)) {
                // turn on header that contains the delete button for checked items.
                holder.checkedItemsContainer.setVisibility(View.VISIBLE);

                holder.deleteCheckedItemsHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p_view) {
                        mInternalDeleteCheckedClickListener.onDeleteCheckedItemsClicked();
                    }
                });
            }else{
                holder.checkedItemsContainer.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.itemDragger.setVisibility(View.VISIBLE);
            holder.checkedItemsContainer.setVisibility(View.GONE);
        }

        final Offer offer = item.getAssociatedOffer();
        final ShoppingListItem.State state = item.getOfferState();

        // A home warehouse number of -1 is read as "none set". Without one, no offer, savings or
        // expired label is shown.
        boolean hasHomeWarehouse = GeneralPreferences.getInstance().getHomeWarehouseNumber() != -1;

        // An offer is displayed only when the item's state is VALID_OFFER and a home warehouse is
        // set. Otherwise one of the right-text variants below is used.
        boolean showOffer = state.equals(ShoppingListItem.State.VALID_OFFER) && hasHomeWarehouse;

        ViewUtils.setVisibleOrGone(holder.offerImage, showOffer);
        ViewUtils.setVisibleOrGone(holder.offerTitle, showOffer);
        ViewUtils.setVisibleOrGone(holder.offerExpiresText, showOffer);
        ViewUtils.setVisibleOrGone(holder.offerDollarsOffText, showOffer);

        if(showOffer)
        {
            holder.rightText.setVisibility(View.GONE);
            holder.rightDivider.setVisibility(View.GONE);

            holder.offerTitle.setText(offer.getProductName());
            holder.offerDollarsOffText.setText(offer.getShoppingListPrice());

            if(offer.hasCouponTimeframeMessage()) {
                holder.offerExpiresText.setText(offer.getCouponTimeframeMessage());
                holder.offerExpiresText.setVisibility(View.VISIBLE);
                // The expiry message turns red when the offer's expiry date is within three days;
                // otherwise it uses the normal item text colour.
                boolean isWithinThreeDays = ShoppingListManager.isWithinThreeDays(offer.getExpiryDate());
                holder.offerExpiresText.setTextColor(context.getResources().getColor(isWithinThreeDays ? R.color.TextColor_Red : R.color.ShoppingList_ItemText));
            }
            else
                holder.offerExpiresText.setVisibility(View.GONE);

            String url = offer.getOfferImageUrl();
            if(!StringUtils.isNullOrEmpty(url))
            {
                Picasso.with(context.getApplicationContext()).load(url).into(holder.offerImage);
            }
            else
            {
                // Cancelling the pending Picasso request stops an image requested for this
                // recycled view's earlier item from landing here after the drawable is cleared.
                Picasso.with(context.getApplicationContext()).cancelRequest(holder.offerImage);
                holder.offerImage.setImageDrawable(null);
            }
        }
        else
        {
            // Hide offer widgets, show other Right View type...
            holder.offerExpiresText.setVisibility(View.GONE);
            // offerImage and offerTitle were already hidden by setVisibleOrGone above. Only the
            // expiry and dollars-off texts are hidden again here.
            holder.offerDollarsOffText.setVisibility(View.GONE);

            // Savings label: the divider is shown, and the original background saved in the holder
            // is restored, because the expired branch sets it to null on this same recycled view.
            if(hasHomeWarehouse && state.equals(ShoppingListItem.State.SAVINGS_AVAILABLE))
            {
                holder.rightText.setVisibility(View.VISIBLE);
                holder.rightDivider.setVisibility(View.VISIBLE);

                holder.rightText.setText(context.getString(R.string.ShoppingList_Savings).toUpperCase());
                holder.rightText.setTextColor(context.getResources().getColor(R.color.ShoppingList_ItemText));
                // setBackground exists from API 16 (Jelly Bean). Older devices use the deprecated
                // setBackgroundDrawable.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.rightText.setBackground(holder.rightTextBackground);
                else
                    holder.rightText.setBackgroundDrawable(holder.rightTextBackground);
                holder.rightText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mInternalSavingsClickListener.onSavingsClicked(item);
                    }
                });
            }
            else if(hasHomeWarehouse && state.equals(ShoppingListItem.State.EXPIRED_OFFER))
            {
                holder.rightText.setVisibility(View.VISIBLE);
                holder.rightDivider.setVisibility(View.INVISIBLE);

                // Expired offers show red text with no background and no click action. The divider
                // is kept INVISIBLE so the layout width is unchanged.
                holder.rightText.setText(context.getString(R.string.ShoppingList_OfferExpired));
                holder.rightText.setTextColor(context.getResources().getColor(R.color.TextColor_Red));
                holder.rightText.setOnClickListener(null);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.rightText.setBackground(null);
                else
                    holder.rightText.setBackgroundDrawable(null);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the right-hand space in place. Clearing the
                // click listener stops a recycled row from still opening savings for an earlier
                // item.
                holder.rightText.setVisibility(View.INVISIBLE);
                holder.rightDivider.setVisibility(View.INVISIBLE);
                holder.rightText.setOnClickListener(null);
            }
        }
    }

    /**
     * Moves a dragged item and persists the whole new order. Target indices past the last item are
     * pulled back by the footer count: getCount() 5, one footer, to = 5 gives to = 4.
     */
    @Override
    public void drop(int from, int to) {
        // take into account footers.
        if(to > getCount() - 1)
            to -= getFootersCount();

        // don't allow completed items to be reordered...
        if(!get(to).isCompleted()) {
            // The check reads the item at the target slot before the move, so a drop onto any
            // completed row changes nothing.
            add(to, remove(from));
            // A snapshot copy is renumbered 0..n-1 by position and handed to the background
            // transaction. The transaction empties the table and inserts every item again. The
            // view refreshes and the reorder is tracked only after that write succeeds.
            final List<ShoppingListItem> items = new ArrayList<>(getItemsList());
            for (int ii = 0; ii < items.size(); ii++) {
                items.get(ii).setItemOrder(ii);
            }
            FlowManager.getDatabase(ShoppingListDatabase.class)
                    .beginTransactionAsync(new ITransaction() {
                        @Override
                        public void execute(DatabaseWrapper databaseWrapper) {
                            // clear table.
                            Delete.table(ShoppingListItem.class);

                            // write entire list with update ordered.
                            for (ShoppingListItem item : items) {
                                item.insert();
                            }
                        }
                    })
                    .success(new Transaction.Success() {
                        @Override
                        public void onSuccess(Transaction transaction) {
                            notifyDataSetChanged();
                            ShoppingListAnalyticsHelper.trackReorderItem();
                        }
                    })
                    .build().execute();
        }
    }

    @Override
    public List<ShoppingListItem> getItemsList() {
        return super.getItemsList();
    }

    /**
     * Empties the in-memory list, deletes every ShoppingListItem row on the calling thread, then
     * redraws.
     */
    @Override
    public void clear() {
        super.clear();
        Delete.table(ShoppingListItem.class);
        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list, since no item is completed.
     */
    public boolean allIncomplete() {
        for (ShoppingListItem si : getItemsList()) {
            if (si.isCompleted()) {
                return false;
            }
        }

        return true;
    }

    /**
     * adds an item to the list, at the top.
     *
     * @param item the item to add.
     */
    public void addNewItem(final ShoppingListItem item) {
        // The item appears at the top of the in-memory list at once. Its stored order is written
        // later by the background transaction below.
        this.add(0, item);

        FlowManager.getDatabase(ShoppingListDatabase.class)
                .beginTransactionAsync(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {

                        // now order needs re-adjust for the pending items.
                        for (int ii = 0; ii < size(); ii++) {
                            ShoppingListItem item = get(ii);

                            // we'll stop at first completed item, since only pending need re-ordered.
                            if (item.isCompleted())
                                break;

                            item.setItemOrder(ii);
                            item.save();
                        }
                    }
                })
                .success(new Transaction.Success() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                        notifyDataSetChanged();
                    }
                })
                .build().execute();
    }

    /**
     * Runs in the background: every item is marked incomplete and saved. On success, sortList
     * restores stored order, saves fresh indices and refreshes the view.
     */
    public void uncheckAll() {
        FlowManager.getDatabase(ShoppingListDatabase.class)
                .beginTransactionAsync(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for (int i = 0; i < size(); i++) {
                            ShoppingListItem item = get(i);
                            item.setCompleted(false);
                            item.save();
                        }
                    }
                })
                .success(new Transaction.Success() {
                    @Override
                    public void onSuccess(Transaction transaction) {
                        sortList(ShoppingListAdapter.SortTypes.DEFAULT);
                    }
                }).build().execute();
    }

    /**
     * Deletes completed items synchronously through executeTransaction. It returns them keyed by
     * their former positions, which a TreeMap keeps in ascending order.
     */
    public TreeMap<Integer, ShoppingListItem> removeAllChecked()
    {
        final TreeMap<Integer, ShoppingListItem> CheckedItemsMap = new TreeMap<>();

        FlowManager.getDatabase(ShoppingListDatabase.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        // Walking from the end means each remove(i) only shifts indices already
                        // visited. Example: [A, doneB, C, doneD] yields {1: B, 3: D} and leaves
                        // [A, C].
                        for (int i = size() - 1; i >= 0; i-- ) {
                            ShoppingListItem item = get(i);
                            if (item.isCompleted()) {
                                CheckedItemsMap.put(i, item);
                                item.delete();
                                remove(i);
                            }
                        }
                    }
                });

        sortList(ShoppingListAdapter.SortTypes.DEFAULT);

        return CheckedItemsMap;
    }

    /**
     * Sorts by the chosen key, saves each item's index as its itemOrder on the calling thread,
     * then moves completed items after pending ones. The begin/endTransaction pair wraps the list
     * changes made here.
     */
    public void sortList(String sortType) {
        beginTransaction();
        Comparator<ShoppingListItem> comparator;

        // Any string other than the three named keys, including DEFAULT, falls to ascending stored
        // itemOrder.
        switch (sortType) {
            case ShoppingListAdapter.SortTypes.ASCENDING:
                comparator = new Comparator<ShoppingListItem>() {
                    @Override
                    public int compare(ShoppingListItem lhs, ShoppingListItem rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }
                };
                break;
            case ShoppingListAdapter.SortTypes.DESCENDING:
                comparator = new Comparator<ShoppingListItem>() {
                    @Override
                    public int compare(ShoppingListItem lhs, ShoppingListItem rhs) {
                        return rhs.getName().compareToIgnoreCase(lhs.getName());
                    }
                };
                break;
            case ShoppingListAdapter.SortTypes.RECENTLY_ADDED:
                comparator = new Comparator<ShoppingListItem>() {
                    @Override
                    public int compare(ShoppingListItem lhs, ShoppingListItem rhs) {
                        // Larger timestamps sort first, so the newest items lead.
                        if (lhs.getTimestamp() < rhs.getTimestamp()) {
                            return 1;
                        }
                        if (lhs.getTimestamp() > rhs.getTimestamp()) {
                            return -1;
                        }
                        return 0;
                    }
                };
                break;
            default:
                comparator = new Comparator<ShoppingListItem>() {
                    @Override
                    public int compare(ShoppingListItem lhs, ShoppingListItem rhs) {
                        return lhs.getItemOrder() - rhs.getItemOrder();
                    }
                };
                break;
        }

        Collections.sort(getItemsList(), comparator);

        // writes the order corresponding to sort.
        List<ShoppingListItem> list = getItemsList();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setItemOrder(i);
            list.get(i).save();
        }

        // reposition the separator
        Collections.sort(getItemsList(), new Comparator<ShoppingListItem>() {
            @Override
            public int compare(ShoppingListItem lhs, ShoppingListItem rhs) {
                boolean leftCompleted = lhs.isCompleted();
                boolean rightCompleted = rhs.isCompleted();

                if (leftCompleted && !rightCompleted) {
                    return 1;
                } else if (!leftCompleted && rightCompleted) {
                    return -1;
                }

                return 0;
            }
        });

        // Observers are notified before endTransaction closes the pair opened at the top.
        notifyDataSetChanged();
        endTransaction();
    }

    /**
     * Scans from the top and stops at the first completed item. The result is true only when that
     * item's index equals position, and false for an empty list or a pending position.
     */
    private boolean isFirstCheckedItem(int position)
    {
        // check visibility of header, based on if item is first, & is completed.
        List<ShoppingListItem> list = getItemsList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCompleted() && i == position) {
                return true;
            } else if (list.get(i).isCompleted()) {
                break;
            }
        }
        return false;
    }

    /**
     * Caches the row's child views found once at inflation, so each bind only sets values.
     */
    static class ShoppingListItemHolder extends ViewHolder {
       View deleteCheckedItemsHeader;
       TextView title;
       View checkedItemsContainer;
       View itemDragger;
       View checkedItemsHeader;
       TextView offerExpiresText;
       CheckBox completionCheckBox;
       TextView rightText;
       /**
        * Background the layout gave rightText, captured at construction. The savings branch puts
        * it back after the expired branch has cleared it.
        */
       Drawable rightTextBackground;
       TextView offerDollarsOffText;
       TextView offerTitle;
       View rightDivider;
       ImageView offerImage;

       public ShoppingListItemHolder(View itemView) {
          super(itemView);
          this.itemDragger = itemView.findViewById(R.id.list_item_shopping_list_dragger);
          this.title = (TextView)itemView.findViewById(R.id.list_item_shopping_list_title);
          this.completionCheckBox = (CheckBox)itemView.findViewById(R.id.list_item_shopping_list_completionCheckBox);
          this.offerTitle = (TextView)itemView.findViewById(R.id.list_item_shopping_list_offerTitle);
          this.offerImage = (ImageView)itemView.findViewById(R.id.list_item_shopping_list_offerImage);
          this.offerExpiresText = (TextView)itemView.findViewById(R.id.list_item_shopping_list_offerExpires);
          this.rightText = (TextView)itemView.findViewById(R.id.list_item_shopping_list_RightText);
          // Must be read here, before any bind, while the layout's own background is still set.
          this.rightTextBackground = this.rightText.getBackground();
          this.rightDivider = itemView.findViewById(R.id.list_item_shopping_list_RightDivider);
          this.checkedItemsHeader = itemView.findViewById(R.id.list_item_shopping_list_checkedItemsHeader);
          this.deleteCheckedItemsHeader = itemView.findViewById(R.id.list_item_shopping_list_deleteCheckedItemsHeader);
          this.checkedItemsContainer = itemView.findViewById(R.id.list_item_shopping_list_checkedItemsContainer);
          this.offerDollarsOffText = (TextView)itemView.findViewById(R.id.list_item_shopping_list_dollars_off);
       }
    }

    /**
     * String keys accepted by sortList.
     */
    public static class SortTypes {
       static final String ASCENDING = "ascending";
       static final String DEFAULT = "default";
       static final String RECENTLY_ADDED = "recently_added";
       static final String DESCENDING = "descending";

       protected SortTypes() {}
    }

    /**
     * Called with the row's item when its savings label is tapped.
     */
    public interface OnSavingsClickListener {
        public void onSavingsClicked(ShoppingListItem shoppingListItem);
    }

    /**
     * Called when the header above the first completed item is tapped.
     */
    public interface OnDeleteCheckedItemsListener
    {
        void onDeleteCheckedItemsClicked();
    }
}
