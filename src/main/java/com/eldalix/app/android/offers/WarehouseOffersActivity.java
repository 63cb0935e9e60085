/*
 * Shows one screen at a time for the offer-loading state held by OfferManager's OfferState: needs
 * a home warehouse, no connection, loading, no offers, download error, or the offers list.
 * getStateAppropriateFragment picks that screen, both for the root fragment and whenever the state
 * changes. While the activity is resumed, a listener on OfferState replaces the top fragment with
 * a fade. currentlyShownOfferState records the state last shown; it is saved in instance state and
 * compared in onResume, so a change that happened while paused still swaps the screen. An optional
 * shopping-list item id in the intent narrows the list to related offers and retitles the action
 * bar.
 */
package com.eldalix.app.android.offers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.AppOptionsProvider;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.offers.fragments.NeedsHomeWarehouseFragment;
import com.eldalix.app.android.offers.fragments.NoConnectionFragment;
import com.eldalix.app.android.offers.fragments.NoOffersFragment;
import com.eldalix.app.android.offers.fragments.OfferDownloadErrorFragment;
import com.eldalix.app.android.offers.fragments.OffersLoadingProgressFragment;
import com.eldalix.app.android.settings.PrettyPleaseActivity;
import com.eldalix.app.android.shoppinglist.ShoppingListActivity;
import com.eldalix.app.android.shoppinglist.model.OfferBook;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.raizlabs.fragments.ActionBarDelegate;
import com.raizlabs.network.ConnectionUtils;

import java.util.List;

public class WarehouseOffersActivity extends BaseActivity
        implements OffersLoaderListener,
        WarehouseOffersFragment.WarehouseOffersListener,
        ActionBarDelegate {

    /**
     * The tag for the {@link OfferTermsDialogFragment}.
     *
     * @see #showTermsDialog()
     */
    private static final String OFFER_TERMS_DIALOG_FRAGMENT_TAG = "OfferTermsDialogFragment";

    /**
     * Key to store last shown offer state
     */
    private static final String OFFER_STATE_CURRENTLY_SHOWN = "WarehouseOffersActivity:OFFER_STATE_CURRENTLY_SHOWN";

    /**
     * Intent key for shopping list item id
     */
    static final String INTENT_SHOPPINGLIST_ITEM_ID = "WarehouseOffersActivity:ShoppingListItemId";

    /**
     * Get an intent to launch the warehouse offers activity
     *
     * @param context The context
     * @param shoppingListItemId The shopping list item to show related offers for
     * @return The {@link Intent}
     */
    public static Intent getRelatedShoppingListIntent(Context context, long shoppingListItemId) {
        Intent intent = new Intent(context, WarehouseOffersActivity.class);
        // getShoppingListItemId reads this back with -1 as its default, so an intent without the
        // extra means the unfiltered view.
        intent.putExtra(INTENT_SHOPPINGLIST_ITEM_ID, shoppingListItemId);
        return intent;
    }

    /**
     * Added in onResume and removed in onPause, so fragment swaps only happen while the activity
     * is in the foreground.
     */
    private OfferState.OfferStateListener mOfferStateListener = new OfferState.OfferStateListener() {
        @Override
        public void onStateChanged(int currentState) {
            String tag = getTopTag();
            // getStateAppropriateFragment reads OfferState itself, so the currentState argument is
            // not used to choose the screen; it only feeds the record set after the swap.
            replaceFragment(tag, getStateAppropriateFragment(), android.R.anim.fade_in, android.R.anim.fade_out);
            // Overwrites the value getStateAppropriateFragment just stored with the state that was
            // delivered to the listener.
            currentlyShownOfferState = currentState;
        }

        // Progress callbacks are ignored here; only state transitions change the screen.
        @Override
        public void onProgressChanged(long current, long total) {
        }
    };

    // Offer state that is currently shown, kept so it can be restored across instance state saves.
    int currentlyShownOfferState = OfferState.State.Importing;

    /**
     * Get the {@link Fragment} that corresponds to the current {@link OfferState}.
     *
     * @return The current {@link Fragment}
     */
    final Fragment getStateAppropriateFragment() {
        // The fragment to show for the current state
        Fragment initialFragment = null;

        // Remember the state the fragment is made for
        OfferState offerState = OfferManager.getInstance().getOfferState();
        // Recorded on every call, including from createRootFragment, so the saved state always
        // matches the last screen chosen.
        currentlyShownOfferState = offerState.getCurrentState();

        // A missing home warehouse wins over every offer state, even Complete.
        if (WarehouseManager.getSharedInstance().getHomeWarehouse() == null) {
            initialFragment = NeedsHomeWarehouseFragment.newInstance();
        } else {

            boolean hasNetwork = ConnectionUtils.isNetworkConnected(this);
            // Example: state NoOffers or Error with no network shows NoConnectionFragment instead;
            // Downloading or Importing without network still shows the progress screen.
            boolean showNoConnectionFragment = (currentlyShownOfferState == OfferState.State.NoOffers
                    || currentlyShownOfferState == OfferState.State.Error)
                    && !hasNetwork;

            if (showNoConnectionFragment) {
                initialFragment = NoConnectionFragment.newInstance();
            } else {
                switch (offerState.getCurrentState()) {
                    case OfferState.State.Downloading:
                    case OfferState.State.Importing:
                        initialFragment = OffersLoadingProgressFragment.newInstance();
                        break;
                    case OfferState.State.NoOffers:
                        initialFragment = NoOffersFragment.newInstance();
                        break;
                    case OfferState.State.Error:
                        initialFragment = OfferDownloadErrorFragment.newInstance();
                        break;
                    case OfferState.State.Complete:
                        // Passes the intent's item id, which is -1 for the unfiltered list.
                        initialFragment = WarehouseOffersFragment.newInstance(getShoppingListItemId());
                        break;
                    // Any other state leaves the fragment null, and null is returned.
                    default:
                }
            }
        }

        return initialFragment;
    }

    @Override
    protected Fragment createRootFragment() {
        return getStateAppropriateFragment();
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            setShowBack();

            if (isFilteredView()) {
                setTitle(getString(R.string.ActionBar_RelatedOffers));
            }
        }
        if (savedInstanceState != null) {
            // Restores what was on screen before recreation, replacing the Importing default, so
            // onResume compares against the right state.
            currentlyShownOfferState = savedInstanceState.getInt(OFFER_STATE_CURRENTLY_SHOWN);
        }

        offersNotificationPrettyPlease();
    }

    private void offersNotificationPrettyPlease(){
        // The request screen and the open counter both apply only once a home warehouse is set;
        // the check runs before the counter is bumped.
        if (WarehouseManager.getSharedInstance().getHomeWarehouse() != null) {
            if (GeneralPreferences.getInstance().shouldShowOffersNotificationRequest()) {
                startActivity(PrettyPleaseActivity.getOffersNotificationRequestIntent(this));
            }
            GeneralPreferences.getInstance().updateCountForOffersOpenWithHomeWarehouse();
        }
    }

    private long getShoppingListItemId() {
        return getIntent().getLongExtra(INTENT_SHOPPINGLIST_ITEM_ID, -1L);
    }

    private boolean isFilteredView() {
        return getShoppingListItemId() != -1L;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate.
        outState.putInt(OFFER_STATE_CURRENTLY_SHOWN, currentlyShownOfferState);
    }

    private void launchMainIfNecessary() {
        // Add the launch activity deep link handling.
        String scheme = getIntent().getScheme();
        if (scheme != null) {
            // When launched through either deep-link scheme, MainActivity is brought to the front
            // before this activity closes.
            if (scheme.equals(getResources().getString(R.string.DeepLink_Scheme_US))
                    || scheme.equals(getResources().getString(R.string.DeepLink_Scheme_CA))) {
                startActivity(MainActivity.bringToFront(this));
            }
        }
    }

    private void loadLaunchIfNecessary() {
        String scheme = getIntent().getScheme();
        if (scheme != null) {
            if (scheme.equals(getResources().getString(R.string.DeepLink_Scheme_US))
                    || scheme.equals(getResources().getString(R.string.DeepLink_Scheme_CA))) {
                startActivity(MainActivity.bringToFront(this));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // popFragment returning false means no fragment is left to pop, so only then does the
        // activity itself go back.
        if (!popFragment()) {
            launchMainIfNecessary();
            // Capture the back press
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like back: it pops a fragment first and finishes only when none is
                // left.
                if (!popFragment()) {
                    launchMainIfNecessary();
                    finish();
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Validated before the state is read, so the comparison below sees the current offer book
        // status.
        OfferManager.getInstance().validateIfHasExistingOfferBook();

        final OfferState offerState = OfferManager.getInstance().getOfferState();

        if (offerState != null) {
            offerState.addListener(mOfferStateListener);

            // The state moved on while paused, so the listener is called by hand to swap the
            // screen right away.
            if (currentlyShownOfferState != offerState.getCurrentState()) {
                currentlyShownOfferState = offerState.getCurrentState();
                mOfferStateListener.onStateChanged(offerState.getCurrentState());
            }
        }

        // Config is reloaded on every resume, not only the first.
        ConfigManager.getInstance().reloadConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();

        final OfferState offerState = OfferManager.getInstance().getOfferState();

        // Stores the state at pause time, so onResume swaps only if it changed while the listener
        // was removed.
        if (offerState != null) {
            // Get the current state
            currentlyShownOfferState = offerState.getCurrentState();

            // Cleanup
            offerState.removeListener(mOfferStateListener);
        }

    }

    @Override
    public void showClippedOffers() {
        startActivity(ShoppingListActivity.getLaunchIntent(this));
    }

    @Override
    public void dismissOffersList() {
        finish();
    }

    @Override
    public void showTermsDialog() {

        final List<OfferBook> offers = OfferManager.getInstance().getValidCouponBooks();

        // With more than one valid book, or when the option forces it, the dialog opens without a
        // book id; with exactly one, it opens for that book's id.
        if (offers.size() > 1 || AppOptionsProvider.getProvider().shouldForceMultipleBooksDisplay()) {
            OfferTermsDialogFragment.newInstance()
                    .show(getSupportFragmentManager(), OFFER_TERMS_DIALOG_FRAGMENT_TAG);
        } else {
            OfferTermsDialogFragment.newInstance(offers.get(0).getId())
                    .show(getSupportFragmentManager(), OFFER_TERMS_DIALOG_FRAGMENT_TAG);
        }

    }

    @Override
    public void hideActionBar() {
        // Both action bar calls go through the base class's UI-thread helpers, so the delegate may
        // call them from any thread.
        hideActionBarOnUIThread();
    }

    @Override
    public void showActionBar() {
        showActionBarOnUIThread();
    }

    @Override
    public void setActionBarBackground(int drawableRes) {
        // The drawable is loaded even when there is no action bar; it is only applied if one
        // exists.
        final Drawable drawable = getResources().getDrawable(drawableRes);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(drawable);
        }
    }
}
