/*
 * Screen listing coupon book covers: the base activity hosts WarehouseOfferCoversFragment in the
 * container, and onCreate gives the toolbar a back button, a dark blue header and a title. The
 * offers menu adds a clipped-offers item that opens the shopping list, and every other menu item
 * is left to the base activity.
 */
package com.eldalix.app.android.offers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.ShoppingListActivity;

public class WarehouseOfferCoversActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBack();
        setActivityHeaderColorResource(R.color.Blue_Darker);
        setTitle(R.string.ActionBar_CouponBooks);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.offers, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the clipped-offers item is handled here; returning true marks it as consumed.
        boolean result;
        switch(item.getItemId())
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

    @NonNull
    @Override
    protected Fragment createRootFragment() {
        return WarehouseOfferCoversFragment.newInstance();
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }
}
