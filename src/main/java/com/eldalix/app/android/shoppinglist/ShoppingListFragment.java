/*
 * Shows one shopping list (id 1) in a swipe-and-drag list where the user can add, edit, delete,
 * reorder, sort, uncheck and share items, and keeps the options menu in step with the list. Data
 * enters through ShoppingListManager.fetchShoppingList, whose result goes to shoppingListReceiver;
 * it loads the adapter and flips from the spinner to the list. The adapter's list observer then
 * toggles the list against the empty view and rebuilds the menu, and onCreateOptionsMenu reads
 * isFetchingShoppingList and the adapter. Editing runs through editItem, which opens the add bar
 * and installs addListener, and hideAddBar closes it. Listeners added in onViewCreated and
 * onResume are removed in onDestroyView and onPause, and the list is fetched again on each resume,
 * each warehouse save and each offer event.
 */
package com.eldalix.app.android.shoppinglist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ViewFlipper;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.WarehouseOfferDetailActivity;
import com.eldalix.app.android.offers.WarehouseOffersActivity;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.widget.SwipeAndDragListView;
import com.eldalix.app.android.widget.SwipeAndDragListView.OnDismissCallback;
import com.eldalix.app.android.widget.SwipeAndDragListView.OnUndoCallback;
import com.eldalix.app.android.widget.SwipeAndDragListView.Undoable;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.coreutils.threading.ThreadingUtils;
import com.raizlabs.android.coreutils.util.observable.lists.ObservableListWrapper;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction.QueryResultListCallback;
import com.raizlabs.android.coreutils.util.observable.lists.ListObserver;
import com.raizlabs.android.coreutils.util.observable.lists.SimpleListObserverListener;
import com.raizlabs.universaladapter.converter.UniversalAdapter;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;
import com.raizlabs.universaladapter.converter.listeners.ItemClickedListener;
import com.raizlabs.widget.utils.ViewUtility;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shopping list fragment.
 */
public class ShoppingListFragment extends BaseFragment<ShoppingListFragment.ViewHolder> {

    /**
     * Binds the views of the fragment layout; every field is assigned only in createHolder, so
     * none holds a view before that call.
     */
    static class ViewHolder implements CostcoViewHolder {

        /**
         * Layout for this fragment
         */
        protected static final int LAYOUT_RESOURCE = R.layout.fragment_shopping_list;

        /**
         * Flipper
         */
        ViewFlipper viewFlipper;

        /**
         * Delete on left and right and drag and drop on the shopping list activity
         */
        SwipeAndDragListView swipeAndDragListView;

        /**
         * Container Layout
         */
        CoordinatorLayout shoppingListContainer;

        /**
         * Shown in place of the list while the adapter is empty, and hidden otherwise, by the list
         * observer set up in onViewCreated.
         */
        View bananaPeel;

        /**
         * Shopping list view
         */
        ShoppingListAddItemView shoppingListItemView;

        /**
         * Add button; it also anchors the delete-checked snackbar and is moved by undoCallback.
         */
        FloatingActionButton floatingActionButton;

        /**
         * Loading spinner position
         */
        static final int CHILD_LOADING_SPINNER = 1;

        @Override
        public int getLayoutResId() {
            return LAYOUT_RESOURCE;
        }

        /**
         * Looks up each view by id from the inflated layout; bananaPeel is set to GONE here so it
         * stays hidden until the list observer reports an empty adapter.
         */
        @Override
        public void createHolder(View view) {
            swipeAndDragListView = (SwipeAndDragListView) view.findViewById(R.id.fragment_shoppingList_swipeAndDragListView);
            shoppingListItemView = (ShoppingListAddItemView) view.findViewById(R.id.shoppingListItemView);
            shoppingListContainer = (CoordinatorLayout) view.findViewById(R.id.fragment_shoppingList_ListContainer);
            bananaPeel = view.findViewById(R.id.fragment_shoppingList_BananaPeel);
            bananaPeel.setVisibility(View.GONE);
            viewFlipper = (ViewFlipper) view.findViewById(R.id.fragment_shoppingList_ViewFlipper);
            floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fragment_shopping_list_add_button);
        }
    }


    /**
     * Registered on the add view's shared back-pressed event in onViewCreated and removed in
     * onDestroyView; a back press while typing closes the add bar.
     */
    private final Delegate<Void> backEditTextListener = new Delegate<Void>() {
        @Override
        public void execute(Void input) {
            hideAddBar();
        }
    };

    public static ShoppingListFragment newInstance() {
        return new ShoppingListFragment();
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Shopping list Id on the content provider
     */
    static final long SHOPPING_LIST_ID = 1;

    /**
     * The adapter for the list of shopping lists items
     */
    ShoppingListAdapter shoppingListAdapter;

    /**
     * This reference is used to create and edit new entries to the shoppingList table.
     */
    ShoppingListItem editingItem;
    /**
     * Name the item had when editing began, or empty for a new item; onUserAddItem saves only when
     * the name differs from it, and onClearTextField restores it.
     */
    String editingItemOriginalText;

    /**
     * True from each fetch request until shoppingListReceiver accepts the result; while true,
     * onCreateOptionsMenu hides the uncheck, discard and sort items.
     */
    boolean isFetchingShoppingList = false;

    /**
     * List observer listener added in onViewCreated and removed in onDestroyView.
     */
    private SimpleListObserverListener<ShoppingListItem> listObserverListener;

    /**
     * Callbacks from the add bar, installed by editItem, which also sets editingItem;
     * onTextChanged, onUserAddItem and onClearTextField all dereference editingItem.
     */
    private final ShoppingListAddItemView.AddListener addListener = new ShoppingListAddItemView.AddListener() {

        // Losing focus ends the edit: the draft item and its original name are dropped and the add
        // bar is closed.
        @Override
        public void onFocusChanged(boolean hasFocus) {
            // Reset editing item if and when edittext doesnt have focus anymore
            if (!hasFocus) {
                editingItem = null;
                editingItemOriginalText = "";
                hideAddBar();
            }
        }

        @Override
        public void onTextChanged(String val) {
            // The draft item's name follows the text field, and the adapter is only updated when
            // onUserAddItem runs.
            editingItem.setName(val);

        }

        @Override
        public void onUserAddItem() {
            // Saves only a non-empty name that differs from the one editing began with; for
            // example, opening "Milk" and submitting "Milk" unchanged saves nothing, but the bar
            // is still reset below.
            if (!TextUtils.isEmpty(editingItem.getName()) && !editingItemOriginalText.equals(editingItem.getName())) {
                editingItem.save();
                editingItemOriginalText = "";

                // contains decides between a new item and an edit: a new item is added to the
                // adapter and tracked as an add, and an existing one is replaced at its current
                // index and the list redrawn.
                if (!shoppingListAdapter.contains(editingItem)) {
                    shoppingListAdapter.addNewItem(editingItem);

                    // Scrolls back to the top unless the last visible position is already 0.
                    if (getViewHolder().swipeAndDragListView.getLastVisiblePosition() != 0) {
                        getViewHolder().swipeAndDragListView.smoothScrollToPosition(0);
                    }
                    ShoppingListAnalyticsHelper.trackAdd(editingItem);

                } else {
                    shoppingListAdapter.set(shoppingListAdapter.indexOf(editingItem), editingItem);
                    ShoppingListAnalyticsHelper.trackEditConfirm();
                    shoppingListAdapter.notifyDataSetChanged();
                }

            }

            // In every case the bar is left with a fresh empty item for the same list and a
            // cleared field, so another item can be typed straight away.
            editingItem = new ShoppingListItem();
            editingItem.setShoppingListId(SHOPPING_LIST_ID);

            editingItemOriginalText = "";
            getViewHolder().shoppingListItemView.setText("");
        }

        @Override
        public void onClearTextField() {
            // Resets the draft name to the original rather than to empty; clearing the field while
            // editing "Milk" leaves the draft named "Milk", so a following onUserAddItem saves
            // nothing unless onTextChanged changes it first.
            editingItem.setName(editingItemOriginalText);
        }

        @Override
        public void onTextSelected() {
            // Switches the screen into edit-mode appearance while the text is selected.
            ShoppingListAnimationHelper.animateEditMode(getActivity(), getViewHolder(), true);
        }

        @Override
        public void onDoneTextSelected() {
            // Switches the edit-mode appearance back off.
            ShoppingListAnimationHelper.animateEditMode(getActivity(), getViewHolder(), false);
        }
    };

    /**
     * The adapter is created once per fragment instance, so the same adapter and its items are
     * reattached each time onViewCreated rebuilds the view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shoppingListAdapter = new ShoppingListAdapter();
        shoppingListAdapter.setOnSavingsClickListener(onSavingsClickListener);
        shoppingListAdapter.setOnDeleteCheckedItemsListener(onDeleteCheckedItemsListener);

        // Marked as fetching before any result so the first menu build hides the list actions.
        isFetchingShoppingList = true;
        setHasOptionsMenu(true);

        AnalyticsManager.getInstance().trackPageLoad("shopping list");

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with the removal in onDestroyView so the shared event does not keep calling into
        // a destroyed view.
        ShoppingListAddItemView.getOnBackPressedEvent().addListener(backEditTextListener);

        // Show the loading spinner until the shopping list has been fetched
        getViewHolder().viewFlipper.setDisplayedChild(ViewHolder.CHILD_LOADING_SPINNER);

        // Adds an empty footer half the add button's height plus its margin, so the last row can
        // scroll clear of the floating button; for example, a 56px button and a 16px margin give a
        // 28 + 16 = 44px footer.
        Space space = new Space(view.getContext());
        int fabHalfSize = getResources().getDimensionPixelOffset(R.dimen.fab_size_normal) / 2;
        int fabMargin = getResources().getDimensionPixelOffset(R.dimen.Margin_ActionButton);
        space.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fabHalfSize + fabMargin));
        getViewHolder().swipeAndDragListView.addFooterView(space);

        // Row clicks either open the item in the add bar or open its offer details, depending on
        // the item's offer state.
        shoppingListAdapter.setItemClickedListener(
                new ItemClickedListener<ShoppingListItem, ShoppingListAdapter.ShoppingListItemHolder>() {

                    @Override
                    public void onItemClicked(UniversalAdapter<ShoppingListItem, ShoppingListAdapter.ShoppingListItemHolder> adapter,
                                              ShoppingListItem shoppingListItem,
                                              ShoppingListAdapter.ShoppingListItemHolder viewHolder,
                                              int position) {
                        //normal items, items with savings available and items with an expired offer are edited
                        //(an expired offer is removed first)
                        //otherwise open the details of a valid associated offer

                        boolean clickToEdit = shoppingListItem.isNormal() || shoppingListItem.hasSavingsAvailable() ||
                                shoppingListItem.hasExpiredOffer();
                        // Normal items, items with savings available and items with an expired
                        // offer are edited.
                        if (clickToEdit) {

                            // The expired offer is removed first and the list redrawn, so the row
                            // no longer shows that offer while it is being edited.
                            if (shoppingListItem.hasExpiredOffer()) {
                                ShoppingListManager.getInstance().removeExpiredOffer(shoppingListItem);
                                shoppingListAdapter.notifyDataSetChanged();
                            }

                            editItem(shoppingListItem);
                            ShoppingListAnalyticsHelper.trackEditInitiate(shoppingListItem);
                        } else if (shoppingListItem.hasValidAssociatedOffer()) {
                            // Items with a valid offer open the offer details with both the offer
                            // id and the item id; an item matching none of these cases does
                            // nothing on click.
                            startActivity(WarehouseOfferDetailActivity.newInstance(getActivity(),
                                    shoppingListItem.getAssociatedOffer().getId(),
                                    shoppingListItem.getId()));
                        }
                    }
                }
        );

        //Converter factory for generic adapter Shopping list and list view
        UniversalConverterFactory.create(shoppingListAdapter, getViewHolder().swipeAndDragListView);

        // Set the generic adapter to the DragAndDrop Listener
        getViewHolder().swipeAndDragListView.setDropListener(shoppingListAdapter);

        // Fires on every change to the adapter's list; the listener is kept in a field because the
        // adapter outlives the view and the listener must be removed in onDestroyView.
        shoppingListAdapter.getListObserver()
                .addListener(listObserverListener = new SimpleListObserverListener<ShoppingListItem>() {
                    @Override
                    public void onGenericChange(ListObserver<ShoppingListItem> list) {
                        //Helpers
                        ViewUtils.setVisibleOrGone(getViewHolder().swipeAndDragListView, !shoppingListAdapter.isEmpty());
                        ViewUtils.setVisibleOrGone(getViewHolder().bananaPeel, shoppingListAdapter.isEmpty());

                        // The menu is only invalidated while the fragment is attached to an
                        // activity.
                        if (getActivity() != null) {
                            // Option Menu
                            getActivity().supportInvalidateOptionsMenu();

                        }

                    }
                });

        // A swipe in either direction removes and deletes the row through dismissCallback, a
        // single popup offers undo, and undoCallback moves the add button.
        getViewHolder().swipeAndDragListView.setDismissCallback(dismissCallback);
        getViewHolder().swipeAndDragListView.setUndoCallback(undoCallback);
        getViewHolder().swipeAndDragListView.enableSwipeToDismiss();
        getViewHolder().swipeAndDragListView.setUndoStyle(SwipeAndDragListView.UndoStyle.SINGLE_POPUP);
        getViewHolder().swipeAndDragListView.setSwipeDirection(SwipeAndDragListView.SwipeDirection.BOTH);
        // Drags are picked up on the item's drag handle
        getViewHolder().swipeAndDragListView.getDragSortController().setDragHandleId(R.id.list_item_shopping_list_dragger);

        // Add button starts editing a new item
        getViewHolder().floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null makes editItem start a new item placed after the current items.
                editItem(null);
            }
        });

        // Warehouse saves trigger a reload for as long as the view exists; removed in
        // onDestroyView.
        WarehouseManager.getSharedInstance().addWarehouseSaveEventListener(warehousesSaveEventListener);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Offer events are only handled while resumed; removed in onPause.
        ShoppingListManager.getInstance().addOfferEventListener(offerAddedListener);

        // Every resume fetches the list again, and the list actions stay hidden from the menu
        // until shoppingListReceiver accepts the result.
        isFetchingShoppingList = true;
        ShoppingListManager.getInstance().fetchShoppingList(SHOPPING_LIST_ID, shoppingListReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume.
        ShoppingListManager.getInstance().removeOfferEventListener(offerAddedListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WarehouseManager.getSharedInstance().removeWarehouseSaveEventListener(warehousesSaveEventListener);
        ShoppingListAddItemView.getOnBackPressedEvent().removeListener(backEditTextListener);
        // Detaches the observer from the adapter, which lives on with the fragment after its view
        // is gone.
        shoppingListAdapter.getListObserver().removeListener(listObserverListener);
    }

    /**
     * Receives each fetch result; the guard skips results that arrive after the activity or the
     * view holder's views are gone, leaving isFetchingShoppingList set.
     */
    final QueryResultListCallback<ShoppingListItem> shoppingListReceiver = new QueryResultListCallback<ShoppingListItem>() {
        @Override
        public void onListQueryResult(QueryTransaction transaction, @Nullable List<ShoppingListItem> model) {
            // this handles a possible timing issue where the user backs out of the shopping list fragment
            // before the query is returned.

            //check if view holder was destroyed
            if (getActivity() != null && getViewHolder().viewFlipper != null) {
                isFetchingShoppingList = false;
                // The result list is wrapped in an observable list so the adapter can report
                // changes to its list observer.
                ObservableListWrapper<ShoppingListItem> wrapper = new ObservableListWrapper<>(model);
                // Child 0 is the list content, replacing the loading spinner at
                // CHILD_LOADING_SPINNER.
                getViewHolder().viewFlipper.setDisplayedChild(0);

                // The list is loaded before sorting, so the "default" order applies to the newly
                // fetched items.
                shoppingListAdapter.loadItemList(wrapper);
                shoppingListAdapter.sortList("default");
            }
        }
    };

    /**
     * Reloads the list after a warehouse save, running on the UI thread because it changes views
     * and the options menu.
     */
    private final Delegate<Void> warehousesSaveEventListener = new Delegate<Void>() {
        @Override
        public void execute(Void input) {
            ThreadingUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Closes any open add bar and shows the spinner before fetching, so an edit is
                    // not left open over a list that is being replaced.
                    hideAddBar();
                    getViewHolder().viewFlipper.setDisplayedChild(ViewHolder.CHILD_LOADING_SPINNER);
                    isFetchingShoppingList = true;
                    ShoppingListManager.getInstance().fetchShoppingList(SHOPPING_LIST_ID, shoppingListReceiver);
                    getActivity().supportInvalidateOptionsMenu();
                }
            });
        }
    };

    /**
     * Opens the offers related to the clicked item, looked up by the item's id.
     */
    private final ShoppingListAdapter.OnSavingsClickListener onSavingsClickListener = new ShoppingListAdapter.OnSavingsClickListener() {

        @Override
        public void onSavingsClicked(ShoppingListItem shoppingListItem) {
            startActivity(WarehouseOffersActivity.getRelatedShoppingListIntent(getActivity(), shoppingListItem.getId()));
        }
    };

    /**
     * Removes every checked item at once and offers a single snackbar undo for all of them.
     */
    private final ShoppingListAdapter.OnDeleteCheckedItemsListener onDeleteCheckedItemsListener = new ShoppingListAdapter.OnDeleteCheckedItemsListener() {
        @Override
        public void onDeleteCheckedItemsClicked() {
            // The removed items come back keyed by Integer in a TreeMap, so the undo loop below
            // visits them in ascending key order.
            final TreeMap<Integer, ShoppingListItem> deleteItemMap = shoppingListAdapter.removeAllChecked();

            // The snackbar text includes the number of removed items.
            String snackMessage = getResources().getString(R.string.n_items_deleted, deleteItemMap.size());
            Snackbar snackbar = Snackbar.make(getViewHolder().floatingActionButton, snackMessage, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.undo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the keys are the items' former positions, re-adding lowest first rebuilds
                    // the old order; with B and D removed from [A,B,C,D], adding B at 1 to [A,C]
                    // and then D at 3 gives [A,B,C,D].
                    for (Map.Entry<Integer, ShoppingListItem> entry : deleteItemMap.entrySet()) {
                        int position = entry.getKey();
                        ShoppingListItem model = entry.getValue();

                        try {
                            // Each item is saved again after it is re-added; a position past the
                            // end is logged and skipped, and the other entries are still restored.
                            shoppingListAdapter.add(position, model);
                            model.save();
                        } catch (IndexOutOfBoundsException e) {
                            Logger.e(ShoppingListFragment.class.getSimpleName(), "Trying to undo an invalid entry!" + e.toString());
                        }
                    }

                    // One redraw after all entries have been re-added.
                    shoppingListAdapter.notifyDataSetChanged();
                }
            });
            snackbar.show();
        }
    };

    /**
     * Any offer event refetches the list; the Boolean it carries is not read.
     */
    private final Delegate<Boolean> offerAddedListener = new Delegate<Boolean>() {
        @Override
        public void execute(Boolean input) {
            // Refresh the list when an offer event arrives

            isFetchingShoppingList = true;
            ShoppingListManager.getInstance().fetchShoppingList(SHOPPING_LIST_ID, shoppingListReceiver);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.shopping_list_menu, menu);

        // Uncheck-all is offered only after the fetch ends and when allIncomplete is false on the
        // adapter.
        boolean fetchFinished = !isFetchingShoppingList;
        boolean nonEmpty = !shoppingListAdapter.allIncomplete();
        menu.findItem(R.id.menu_uncheck_all).setVisible(fetchFinished && nonEmpty);

        // Discard and sort need the fetch to be finished and at least two items; with one item all
        // four options stay hidden.
        boolean moreThanOneitem = fetchFinished && shoppingListAdapter.size() > 1;
        // display the discard and sort options if there is more than one item
        menu.findItem(R.id.menu_discard_list).setVisible(moreThanOneitem);
        menu.findItem(R.id.menu_sort_ascending).setVisible(moreThanOneitem);
        menu.findItem(R.id.menu_sort_descending).setVisible(moreThanOneitem);
        menu.findItem(R.id.menu_sort_recently_added).setVisible(moreThanOneitem);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.menu_share);

        // Sharing depends on the manager's count of incomplete items, not on the fetch flag or the
        // adapter.
        boolean includeSharingButton = ShoppingListManager.getInstance().hasIncompleteShoppingListItems();

        if (includeSharingButton) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(getResources().getString(R.string.ShoppingList_SharingMessageType));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.ShoppingList_SharingMessageTitle));

            // The shared text is rebuilt from the adapter's current items each time the menu is
            // created.
            String content = buildShareMessage(shoppingListAdapter.getItemsList());
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);

            // Fetch and store ShareActionProvider
            ShareActionProvider sp = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

            // Attach an intent to this ShareActionProvider.
            sp.setShareIntent(shareIntent);
        }

        // The share item is hidden when there is nothing incomplete, and then no share intent is
        // attached.
        item.setVisible(includeSharingButton);
    }

    /**
     * Runs when discarding is confirmed: empties the adapter, rebuilds the menu and drops the list
     * view's pending undo.
     */
    private final DialogInterface.OnClickListener discardAccept = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            shoppingListAdapter.clear();
            getActivity().supportInvalidateOptionsMenu();
            getViewHolder().swipeAndDragListView.discardUndo();
            ShoppingListAnalyticsHelper.trackDeleteAll();
        }
    };

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Every case falls through to the superclass result.
        switch (item.getItemId()) {
            case R.id.menu_uncheck_all:
                // Rebuilds the menu after unchecking all, because uncheck-all visibility depends
                // on whether any item is still checked.
                shoppingListAdapter.uncheckAll();
                getActivity().supportInvalidateOptionsMenu();

                ShoppingListAnalyticsHelper.trackUnCheckAll();
                break;
            case R.id.menu_discard_list:
                // Ask for confirmation before discarding the list
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.ShoppingList_Confirm_Title).setMessage(R.string.ShoppingList_Confirm_Body)
                        .setPositiveButton(getString(R.string.Yes), discardAccept)
                        .setNegativeButton(getString(R.string.No), null).show();
                break;

            case R.id.menu_sort_ascending:
                // ShoppingList sort ASC
                getActivity().supportInvalidateOptionsMenu();
                ShoppingListAnalyticsHelper.trackSortAsc();
                shoppingListAdapter.sortList("ascending");

                break;
            case R.id.menu_sort_descending:
                // ShoppingList sort DESC
                getActivity().supportInvalidateOptionsMenu();
                ShoppingListAnalyticsHelper.trackSortDesc();
                shoppingListAdapter.sortList("descending");

                break;
            case R.id.menu_sort_recently_added:
                // ShoppingList sort Recently added
                getActivity().supportInvalidateOptionsMenu();
                ShoppingListAnalyticsHelper.trackSortRecently();
                shoppingListAdapter.sortList("recently_added");

                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Starts editing: hides the action bar, shows the add bar and points its callbacks at
     * addListener.
     */
    final void editItem(ShoppingListItem model) {

        showActionBar(false);
        getViewHolder().shoppingListItemView.enterAddState();
        getViewHolder().shoppingListItemView.setVisibility(View.VISIBLE);

        // A null model means a new item for this list, ordered after the current items; with 5
        // items its order is 5.
        if (model == null) {
            model = new ShoppingListItem();
            model.setShoppingListId(SHOPPING_LIST_ID);
            model.setItemOrder(shoppingListAdapter.size());
        }

        getViewHolder().shoppingListItemView.setAddListener(addListener);
        // editingItem is a new ShoppingListItem built from model, and the adapter's own item is
        // only updated in onUserAddItem.
        editingItem = new ShoppingListItem(model);
        // A null name becomes "", so the equals test in onUserAddItem never runs on a null
        // original.
        editingItemOriginalText = model.getName() == null ? "" : model.getName();
        getViewHolder().shoppingListItemView.setText(model.getName());
    }

    /**
     * Removes and deletes a swiped item, returning an undo that restores it.
     */
    private final OnDismissCallback dismissCallback = new OnDismissCallback() {
        // Called for a swiped row: the item is taken out of the adapter and deleted, and the
        // returned Undoable puts it back.
        @Override
        public Undoable onDismiss(SwipeAndDragListView list, final int position) {

            final ShoppingListItem model = shoppingListAdapter.remove(position);
            model.delete();

            ShoppingListAnalyticsHelper.trackDelete(model);

            Undoable undoable = new Undoable() {
                @Override
                public void undo() {
                    // Undo re-adds the item at the position it was swiped from, saves it again and
                    // redraws.
                    shoppingListAdapter.add(position, model);
                    model.save();
                    shoppingListAdapter.notifyDataSetChanged();
                }
            };

            //we need the following code to update the checked item position after dismiss
            shoppingListAdapter.notifyDataSetChanged();
            return undoable;
        }
    };

    /**
     * Moves the add button vertically by the offset the list view passes in, as its undo popup
     * changes.
     */
    private final OnUndoCallback undoCallback = new OnUndoCallback() {
        @Override
        public void onUndo(int translationY) {
            getViewHolder().floatingActionButton.animate().translationYBy(translationY);
        }
    };

    /**
     * Builds plain share text from the items that are not completed, numbering them from 1 in list
     * order; for [Milk (done), Eggs, Bread] the text is "1) Eggs" and "2) Bread", each followed by
     * a blank line.
     */
    private String buildShareMessage(List<ShoppingListItem> shoppingListItems) {
        StringBuilder message = new StringBuilder();

        // A null or empty list yields an empty string.
        if (shoppingListItems != null) {
            if (!shoppingListItems.isEmpty()) {

                // Add the items in format order
                int realOrder = 1;
                for (ShoppingListItem item : shoppingListItems) {
                    // Completed items are skipped and do not use up a number.
                    if (!item.isCompleted()) {

                        //add the item
                        message.append(realOrder).append(") ").append(item.getName()).append("\n");

                        //if offer exists then add its product name and coupon timeframe
                        if (item.hasValidAssociatedOffer()) {

                            // Items with a valid offer get the offer's product name and coupon
                            // timeframe on their own lines under the item.
                            Offer offer = item.getAssociatedOffer();
                            message.append(offer.getProductName());
                            message.append("\n");
                            message.append(offer.getCouponTimeframeMessage());
                            message.append("\n");
                        }

                        message.append("\n");

                        realOrder++; //increment the count
                    }
                }
            }
        }

        return message.toString();
    }

    /**
     * Convenience method to ensure keyboard is hidden & hide the add item field.
     */
    final void hideAddBar() {
        // Restores the action bar and hides the keyboard; the null checks let this run from the
        // focus, back or warehouse callbacks when the view holder or add view is absent.
        showActionBar(true);
        ViewUtility.hideKeyboard(getActivity());

        if (getViewHolder() != null && getViewHolder().shoppingListItemView != null) {
            getViewHolder().shoppingListItemView.setVisibility(View.GONE);
        }
    }

}
