/*
 * Shows one offer's details through WarehouseOfferDetailFragment, built from the offer ID and
 * shopping list item ID in the intent that newInstance creates. The toolbar menu holds a shopping
 * list entry driven by ShoppingListMenuItem, which is told about added offers only while the
 * screen is resumed. That entry is hidden when the screen was opened for a shopping list item.
 * Back presses and the fragment's onOfferNull callback both pop the fragment stack, and a back
 * press falls back to the default behavior when popFragment returns false.
 */
package com.eldalix.app.android.offers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.ShoppingListActivity;
import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.shoppinglist.ShoppingListMenuItem;
import com.raizlabs.android.coreutils.functions.Delegate;

public class WarehouseOfferDetailActivity extends BaseActivity implements WarehouseOfferDetailFragment.WarehouseOfferDetailListener
{

    public static final String EXTRA_OFFER_ID = "WarehouseOfferDetail:OfferID";
    public static final String EXTRA_SHOPPING_LIST_ITEM_ID = "WarehouseOfferDetail:ShoppingListItemId";

    /**
     * Created lazily the first time the options menu is built; until then it is null, and the add
     * listener skips it.
     */
    ShoppingListMenuItem mShoppingListItem;

    public static Intent newInstance(Context context, String offerId, long shoppingListItemId)
    {
        Intent result = new Intent(context, WarehouseOfferDetailActivity.class);
        result.putExtra(EXTRA_OFFER_ID, offerId);
        result.putExtra(EXTRA_SHOPPING_LIST_ITEM_ID, shoppingListItemId);
        return result;
    }

    @Override
    protected Fragment createRootFragment()
    {
        // The offer ID is null if the extra is missing, and the item ID then falls back to -1.
        return WarehouseOfferDetailFragment.newInstance(getIntent().getStringExtra(EXTRA_OFFER_ID), getShoppingListItemId());
    }

    long getShoppingListItemId()
    {
        // -1 means the screen was not opened for a shopping list item; both the menu and the
        // fragment read this value.
        return getIntent().getLongExtra(EXTRA_SHOPPING_LIST_ITEM_ID, -1l);
    }

    @Override
    protected int getFragmentStackContainerID()
    {
        return R.id.container;
    }

    @Override
    protected boolean shouldAddToolbarPadding()
    {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setShowBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Reusing the existing helper keeps its state when the menu is rebuilt.
        if (mShoppingListItem == null)
        {
            mShoppingListItem = new ShoppingListMenuItem(this);
        }
        getMenuInflater().inflate(R.menu.offers, menu);
        MenuItem item = menu.findItem(R.id.menu_offers_clipped_offers);
        mShoppingListItem.onCreateOptionsMenu(item, this);
        if (getShoppingListItemId() != -1l)
        {
            // hide the shopping list entry when opened for an item of the shopping list
            item.setVisible(false);
        }
        // The base call runs after this screen's items are set up, and its result is returned.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registered only while resumed and removed in onPause, so the manager holds no listener
        // for a paused activity.
        ShoppingListManager.getInstance().addOfferEventListener(mOfferAddedListener);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ShoppingListManager.getInstance().removeOfferEventListener(mOfferAddedListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        // A null item maps to 0, which is not the clipped-offers ID, so it goes to the base
        // handler.
        switch(item != null ? item.getItemId() : 0)
        {
            case R.id.menu_offers_clipped_offers:
                startActivity(ShoppingListActivity.getLaunchIntent(this));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed()
    {
        // Pops the top fragment first; the default back behavior runs only when popFragment
        // returns false.
        if(!popFragment())
        {
            super.onBackPressed();
        }
    }

    private final Delegate<Boolean> mOfferAddedListener = new Delegate<Boolean>()
    {
        @Override
        public void execute(Boolean added)
        {
            // Only a true value updates the menu entry; false, or a menu that has not been built
            // yet, is ignored.
            if(added && mShoppingListItem != null)
            {
                mShoppingListItem.itemAdded();
            }
        }
    };

    @Override
    public void onOfferNull() {
        // Removes the current fragment when the detail fragment reports that its offer is null.
        popFragment();
    }
}
