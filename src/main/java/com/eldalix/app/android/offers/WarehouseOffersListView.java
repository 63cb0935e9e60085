/*
 * A list of warehouse offers whose click, swipe and coach behaviour lives in small helper classes.
 * Each helper holds this view and reads its package-private fields: the adapter, the shopping list
 * item id and the checkout listener. init must run before the other methods, since it creates the
 * adapter that setCurrentDepartment, reloadDepartments and the helpers use, and it registers the
 * coach listener. deinit unregisters that listener and pairs with init.
 */
package com.eldalix.app.android.offers;

import android.content.Context;
import android.util.AttributeSet;

import com.eldalix.app.android.ca.R;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.universaladapter.ViewHolder;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;
import com.raizlabs.universaladapter.converter.listeners.ItemClickedListener;

public class WarehouseOffersListView extends OffersListView {

    public static final String ALL_DEPARTMENTS = "ALL";

    /**
     * -1 until init supplies an id; it is passed to the adapter and the detail screen, and used to
     * look up the shopping list item when an offer is clipped.
     */
    long shoppingListItemId = -1;
    private String couponBookId;
    WarehouseOffersAdapter offersAdapter;
    ShowAtCheckoutListener showAtCheckoutListener;

    public WarehouseOffersListView(Context context) {
        super(context);
    }

    public WarehouseOffersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WarehouseOffersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Delegate<Void> coachEventSetListener = new WarehouseOffersCoachDelegate(this);

    private final ItemClickedListener<Object, ViewHolder> itemClickedListener = new WarehouseOffersItemClickListener(this);
    private OnItemSwipeBehaviorDelegate onItemSwipeDelegate = new WarehouseOffersSwipeBehavior(this);
    private OnItemSwipeActionListener onSwipeActionListener = new WarehouseOffersSwipeActionListener(this);

    public void init(String couponBookId, long shoppingListItemId, WarehouseOffersCoverImageHolder imageHolder) {
        this.shoppingListItemId = shoppingListItemId;
        this.couponBookId = couponBookId;

        setDivider(null);
        setDrawSelectorOnTop(true);
        setSelector(getResources().getDrawable(R.drawable.bg_list_item_offer));

        // Copies the shared coach flag once, at init time; later coach events clear the manager's
        // flag through coachEventSetListener.
        setNeedsCoachAnimation(OfferManager.getInstance().getNeedsCoachAnimation());

        offersAdapter = new WarehouseOffersAdapter(shoppingListItemId, this.couponBookId, this);
        // A header shifts every adapter position by one, so the swipe, click and department code
        // subtracts or adds getHeadersCount.
        if(imageHolder != null) {
            offersAdapter.addHeaderHolder(imageHolder);
        }
        // Connects the adapter to this list view through the universal adapter library's
        // converter.
        UniversalConverterFactory.create(offersAdapter, this);
        offersAdapter.setItemClickedListener(itemClickedListener);

        setSwipingLayout(R.id.list_item_warehouse_offer_container_visibleContents);

        // Paired with the unregister call in deinit.
        registerForCoachEventChanges(coachEventSetListener);
        setOnItemShouldSwipeDelegate(onItemSwipeDelegate);
        setOnItemSwipeActionListener(onSwipeActionListener);

        offersAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls so the named department's first row sits at the top of the list; a null name throws,
     * and calling this before init finds no adapter.
     */
    public void setCurrentDepartment(String categoryToJumpTo) {
        // if its all we dont need to jump as it is going to be the top most item
        if(!categoryToJumpTo.equals(ALL_DEPARTMENTS)) {
            int offset = offersAdapter.getDepartmentPosition(categoryToJumpTo);
            // The adapter position is turned into a list position, e.g. department at 3 with one
            // header selects row 4.
            int pos = offset + offersAdapter.getHeadersCount();

            setSelectionFromTop(pos, 0);
        }
    }

    public void deinit() {
        unregisterForCoachEventChanges(coachEventSetListener);
    }

    public void reloadDepartments() {
        offersAdapter.reloadDepartments();
    }

    public void setShowAtCheckoutListener(ShowAtCheckoutListener listener) {
        this.showAtCheckoutListener = listener;
    }
}
