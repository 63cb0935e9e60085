/*
 * Represents one entry of a shopping list, saved through DBFlow's BaseModel while the adapter in
 * this package maps its package-private fields to columns. Besides the stored fields, it keeps an
 * in-memory offer state that getOfferState computes lazily from the attached Offer via
 * ShoppingListManager, and the has and is predicates all read through that state. Equality uses
 * the row id and list id, while ordering sorts by completion and then by itemOrder.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class ShoppingListItem extends BaseModel implements Comparable<ShoppingListItem> {
    /**
     * Package-private so the adapter can read and write it directly; stays 0 until the row is
     * inserted.
     */
    long id;

    String name;

    int itemOrder;

    boolean completed;

    long shoppingListId;

    long timestamp;

    Offer associatedOffer;

    /**
     * Not a column; NONE means the state has not been resolved yet.
     */
    private State mOfferState = State.NONE;

    public ShoppingListItem() {
        // Creation time in milliseconds since the epoch.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Copies key, name, order, completion and list id but stamps the current time; associatedOffer
     * is not copied, so the copy starts with no offer and state NONE.
     */
    public ShoppingListItem(ShoppingListItem other) {
        this.id = other.id;
        this.name = other.name;
        this.itemOrder = other.itemOrder;
        this.completed = other.completed;
        this.shoppingListId = other.shoppingListId;
        this.timestamp = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public int getItemOrder() {
        return itemOrder;
    }

    public boolean isCompleted() {
        return completed;
    }

    public long getShoppingListId() {
        return shoppingListId;
    }

    public long getId() {
        return id;
    }

    public Offer getAssociatedOffer() {
        return associatedOffer;
    }

    public String getAssociatedOfferID() {
        // An empty string stands for no attached offer.
        return associatedOffer != null ? associatedOffer.getId() : "";
    }

    public long getTimestamp() {
        return timestamp;
    }

    // The state is resolved once on first access and cached until reset through setOfferState.
    public State getOfferState() {
        // An attached offer decides between VALID_OFFER and EXPIRED_OFFER; without one, the
        // manager checks this item for savings. Attaching a different offer later does not clear
        // the cached state.
        if (mOfferState.equals(State.NONE)) {
            if (associatedOffer != null) {
                boolean isValid = ShoppingListManager.getInstance().isValidOfferItem(associatedOffer);
                mOfferState = isValid ? State.VALID_OFFER :
                        State.EXPIRED_OFFER;
            } else {
                mOfferState = ShoppingListManager.getInstance().hasSavingsAvailable(this) ?
                        State.SAVINGS_AVAILABLE : State.NORMAL;
            }
        }
        return mOfferState;
    }

    public void setOfferState(State state) {
        mOfferState = state;
    }

    public boolean isNormal() {
        return getOfferState().equals(State.NORMAL);
    }

    public void setAssociatedOfferID(String associatedOfferID) {
        // Runs a query on each call; an id with no matching Offer leaves associatedOffer null.
        associatedOffer = SQLite.select()
                .from(Offer.class)
                .where(Offer$Table.id.is(associatedOfferID))
                .querySingle();
    }

    public void setAssociatedOffer(Offer associatedOffer) {
        this.associatedOffer = associatedOffer;
    }

    public boolean hasAssociatedOffer() {
        return associatedOffer != null;
    }

    public boolean hasSavingsAvailable() {
        return getOfferState().equals(State.SAVINGS_AVAILABLE);
    }

    public boolean hasValidAssociatedOffer() {
        return getOfferState().equals(State.VALID_OFFER);
    }

    public boolean hasExpiredOffer() {
        return getOfferState().equals(State.EXPIRED_OFFER);
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShoppingListId(long listID) {
        this.shoppingListId = listID;
    }

    public void setTimestamp(long mTimestamp) {
        this.timestamp = mTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        // Items are equal when id and shoppingListId match; name, order and completion are
        // ignored, so two unsaved items (id 0) in the same list compare equal.
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        ShoppingListItem item = (ShoppingListItem) o;

        if (id != item.id) return false;
        return shoppingListId == item.shoppingListId;

    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of each long, using the same two fields as equals so
        // equal items share a hash.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (shoppingListId ^ (shoppingListId >>> 32));
        return result;
    }

    @Override
    public int compareTo(ShoppingListItem compareObject) {
        // Boolean ordering puts false before true, so open items sort ahead of completed ones, and
        // ties fall to itemOrder ascending; an open item with order 5 precedes a completed one
        // with order 1.
        int aux = Boolean.valueOf(this.completed).compareTo(compareObject.completed);
        if (aux == 0) {
            return Integer.valueOf(this.itemOrder).compareTo(compareObject.itemOrder);
        }
        return aux;
    }

    public enum State {
        /**
         * NONE marks an unresolved state that getOfferState replaces on first access.
         */
        VALID_OFFER, EXPIRED_OFFER, SAVINGS_AVAILABLE, NORMAL, NONE
    }
}
