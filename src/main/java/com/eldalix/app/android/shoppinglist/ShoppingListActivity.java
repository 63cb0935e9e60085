/*
 * Activity hosting the shopping list fragment stack, with a back arrow and a fixed title. On
 * creation it initialises the shopping-list preferences with this activity, logs a page load when
 * launched with the "near warehouse" extra, and may open a screen requesting home-warehouse
 * notifications. Each pause clears expired offers from the list, and the action-bar delegate calls
 * are handed to the base activity's UI-thread helpers.
 */
package com.eldalix.app.android.shoppinglist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.settings.PrettyPleaseActivity;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.raizlabs.fragments.ActionBarDelegate;

public class ShoppingListActivity extends BaseActivity implements ActionBarDelegate
{
	@Override
	protected int getFragmentStackContainerID()
	{
		return R.id.container;
	}

	public static Intent getLaunchIntent(final Context context)
	{
		return new Intent(context, ShoppingListActivity.class);
	}

	@Override protected Fragment createRootFragment() { return ShoppingListFragment.newInstance(); }

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setShowBack();
		getSupportActionBar().setTitle(getString(R.string.ActionBar_ShoppingList));
		ShoppingListPreferenceManager.getInstance().init(this);

		// The extra defaults to false, so a launch made only through getLaunchIntent skips the
		// analytics call.
		if (getIntent().getBooleanExtra("near warehouse", false)) {
			AnalyticsManager.getInstance().trackPageLoad("shopping list",
					AnalyticsManager.getInstance().param("notificationtype", "near warehouse"));
		}

		homeWarehousePrettyPlease();
	}

	@Override
	protected boolean shouldAddToolbarPadding()
	{
		return false;
	}

	private void homeWarehousePrettyPlease()
	{
		// Nothing happens without a home warehouse; with one, the open count is updated on every
		// creation, whether or not the request screen was started.
		if (WarehouseManager.getSharedInstance().getHomeWarehouse() != null)
		{
			if (GeneralPreferences.getInstance().shouldShowHomeWarehouseNotificationRequest())
			{
				startActivity(PrettyPleaseActivity.getHomeWarehouseNotificationRequestIntent(this));
			}
			GeneralPreferences.getInstance().updateCountForShoppingListOpenWithHomeWarehouse();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// clearExpiredOffers runs in an asynchronous database transaction, so pausing does not
		// wait for it.
		ShoppingListManager.getInstance().clearExpiredOffers();
	}

	@Override
	public void showActionBar()
	{
		showActionBarOnUIThread();
	}

	@Override
	public void hideActionBar()
	{
		hideActionBarOnUIThread();
	}
}
