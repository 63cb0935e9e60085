/*
 * Shows the offers of all coupon books, or of one book when launched with a book ID, by hosting
 * WarehouseOffersFragment as the root fragment in the container. The book ID is read from the
 * launch intent on demand, so the fragment and the terms dialog both receive the same value. The
 * fragment reports user actions back through the WarehouseOffersListener methods, which open the
 * shopping list, close this screen or show the terms dialog.
 */
package com.eldalix.app.android.offers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.shoppinglist.ShoppingListActivity;
import com.eldalix.app.android.shoppinglist.model.OfferBook;

public class WarehouseAllOffersActivity extends BaseActivity
        implements WarehouseOffersFragment.WarehouseOffersListener
{

    /**
     * Intent extra key for the book ID; it is package-visible, so other classes in this package
     * can use the same key.
     */
    static final String INTENT_BOOK_ID = "WarehouseAllOffersActivity:BookId";
    private static final String OFFER_TERMS_DIALOG_FRAGMENT_TAG = "OfferTermsDialogFragment";

    @NonNull
    public static Intent getLaunchIntent(@NonNull Context context)
    {
        return new Intent(context, WarehouseAllOffersActivity.class);
    }

    @NonNull
    public static Intent getSpecificBookLaunchIntent(@NonNull Context context, @NonNull OfferBook couponBook)
    {
        Intent intent = getLaunchIntent(context);
        intent.putExtra(INTENT_BOOK_ID, couponBook.getId());
        return intent;
    }

    /**
     * Returns null when the activity was started with getLaunchIntent, because no book ID extra is
     * set in that case.
     */
    private String getCouponBookId()
    {
        return getIntent().getStringExtra(INTENT_BOOK_ID);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The back button, header color and title are applied only when an action bar exists;
        // without one the screen keeps the base activity's defaults.
        if (getSupportActionBar() != null)
        {
            setShowBack();
            setActivityHeaderColorResource(R.color.Blue_Darker);
            setTitle(getResources().getString(R.string.ActionBar_WarehouseOffers));
        }
    }

    @NonNull
    @Override
    protected Fragment createRootFragment()
    {
        // The base activity asks for this fragment to fill the container; a null book ID is passed
        // through unchanged.
        return WarehouseOffersFragment.newInstance(getCouponBookId());
    }

    @Override
    protected int getFragmentStackContainerID()
    {
        return R.id.container;
    }

    @Override
    public void showClippedOffers()
    {
        startActivity(ShoppingListActivity.getLaunchIntent(this));
    }

    @Override
    public void dismissOffersList()
    {
        finish();
    }

    @Override
    public void showTermsDialog()
    {
        // Passes the same book ID as the list, so the dialog also gets null when no book was
        // chosen; the tag names the dialog in the fragment manager.
        OfferTermsDialogFragment
                .newInstance(getCouponBookId())
                .show(getSupportFragmentManager(), OFFER_TERMS_DIALOG_FRAGMENT_TAG);
    }
}
