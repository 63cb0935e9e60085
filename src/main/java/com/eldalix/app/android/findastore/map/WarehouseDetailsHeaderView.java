/*
 * Compact view that summarizes one warehouse: its name, a navigation button, store and gas hours,
 * service icons, and a button that either makes this warehouse the home warehouse or, once it is
 * home, opens the offers screen. load fills the subviews and stores the warehouse as the view's
 * tag. getCurrentWarehouse and the home-button logic read the warehouse back from that tag, so
 * they do nothing until load has run. setLoading swaps between a progress spinner and the summary,
 * and disables the home button while loading.
 */
package com.eldalix.app.android.findastore.map;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.WarehouseOffersActivity;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.utils.IntentUtils;
import com.eldalix.app.android.warehouses.ServicesIconsView;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.warehouses.WarehouseNavigationButton;
import com.eldalix.app.android.warehouses.hours.CurrentHours;
import com.eldalix.app.android.widget.CurrentHoursView;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

public class WarehouseDetailsHeaderView extends FrameLayout
{
    private TextView mNameText;
    private WarehouseNavigationButton mNavigationButton;
    private ServicesIconsView mServicesView;
    private CurrentHoursView mCurrentHoursView;
    private CurrentHoursView mCurrentGasHoursView;
    private View            mGasHoursDivider;
    private ProgressBar mProgressBar;
    private LinearLayout mSummary;
    /**
     * Package-private, unlike the other subviews, so other classes in this package can reach the
     * button.
     */
    Button mSetHomeWarehouseButton;

    public WarehouseDetailsHeaderView(Context context)
    {
        super(context);
        init();
    }

    public WarehouseDetailsHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public WarehouseDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this FrameLayout and caches its subviews. Each constructor calls
     * this after super, when field initializers have already run, so the click listener field is
     * non-null here.
     */
    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_warehouse_details_header, this);

        mNameText = (TextView) findViewById(R.id.view_storeDetailsHeader_storeName);
        mNavigationButton = (WarehouseNavigationButton) findViewById(R.id.view_storeDetailsHeader_navigationButton);
        mServicesView = (ServicesIconsView) findViewById(R.id.view_storeDetailsHeader_servicesIconsView);
        mSetHomeWarehouseButton = (Button) findViewById(R.id.view_storeDetailsHeader_setMyWarehouse);
        mCurrentHoursView = (CurrentHoursView) findViewById(R.id.view_storeDetailsHeader_hoursView);
        mCurrentGasHoursView = (CurrentHoursView) findViewById(R.id.view_storeDetailsHeader_gasHoursView);
        mGasHoursDivider = findViewById(R.id.view_storeDetailsHeader_gasHoursDivider);
        mProgressBar = (ProgressBar) findViewById(R.id.view_storeDetailsHeader_progressBar);
        mSummary = (LinearLayout) findViewById(R.id.view_storeDetailsHeader_summary);

        mSetHomeWarehouseButton.setOnClickListener(mSetHomeWarehouseButtonClickListener);
    }

    public Warehouse getCurrentWarehouse()
    {
        // Returns null before the first load, because the tag is only set there.
        return (Warehouse) getTag();
    }

    /**
     * warehouse must be non-null, because getName is called on it directly. The navigation button
     * is loaded with myLocation as given.
     */
    public void load(final Warehouse warehouse, LatLng myLocation)
    {
        mNavigationButton.load(warehouse, myLocation);
        mNameText.setText(warehouse.getName());
        mCurrentHoursView.load(warehouse, CurrentHours.WAREHOUSE);
        mCurrentGasHoursView.load(warehouse, CurrentHours.GAS);

        // The gas hours view and its divider are hidden together. GONE makes them take no space
        // when the warehouse has no gas hours.
        int visibility = mCurrentGasHoursView.hoursExist() ? View.VISIBLE : View.GONE;
        mCurrentGasHoursView.setVisibility(visibility);
        mGasHoursDivider.setVisibility(visibility);

        mServicesView.loadForWarehouse(warehouse);
        mNavigationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (warehouse != null)
                {
                    // Analytics are recorded only when the navigation launch succeeds, with the
                    // warehouse number sent as a string.
                    if (IntentUtils.safeLaunchNavigationToWarehouse(getContext(), warehouse))
                    {
                        //Tracking
                        HashMap<String, Object> contextData = AnalyticsManager.getInstance().param("warehousenum", Integer.toString(warehouse.getNumber()));
                        AnalyticsManager.getInstance().trackCustomAction("getdirections", contextData);
                    }
                }
            }
        });

        // The tag must be set before the button text is updated, because that method reads the
        // warehouse from the tag. In the reverse order, the label would reflect the previous
        // warehouse. setLoading(false) then shows the summary and enables the button again.
        setTag(warehouse);
        this.setHomeWarehouseButtonText();
        setLoading(false);
    }

    /**
     * The label depends on the preference value at call time. If the home warehouse changes
     * elsewhere, the label stays stale until this is called again.
     */
    public void setHomeWarehouseButtonText()
    {
        if (this.getCurrentWarehouse() != null)
        {
            if (GeneralPreferences.getInstance().getHomeWarehouseNumber() == this.getCurrentWarehouse().getNumber())
            {
                this.mSetHomeWarehouseButton.setText(getResources().getString(R.string.SeeMyWarehouseOffers));
            }
            else
            {
                this.mSetHomeWarehouseButton.setText(getResources().getString(R.string.SetAsMyWarehouse));
            }
        }
    }

    /**
     * Works as two steps. The first tap saves this warehouse as home and switches the label. A
     * later tap, once the numbers match, opens the offers activity.
     */
    private View.OnClickListener mSetHomeWarehouseButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (getCurrentWarehouse() != null)
            {
                if (GeneralPreferences.getInstance().getHomeWarehouseNumber() != getCurrentWarehouse().getNumber())
                {
                    //set this warehouse as the home warehouse, make sure home warehouse is saved
                    WarehouseManager.getSharedInstance().setHomeWarehouse(getCurrentWarehouse());
                    mSetHomeWarehouseButton.setText(getResources().getString(R.string.SeeMyWarehouseOffers));
                }
                else
                {
                    //get the new intent and start the activity
                    Intent intent = new Intent(getContext(), WarehouseOffersActivity.class);
                    getContext().startActivity(intent);
                }
            }
        }
    };

    public void setLoading(boolean loading)
    {
        if (loading)
        {
            mProgressBar.setVisibility(VISIBLE);
            mSummary.setVisibility(GONE);
            mSetHomeWarehouseButton.setEnabled(false);
            // Half transparency marks the button as disabled while data loads.
            mSetHomeWarehouseButton.setAlpha(0.50f);
        }
        else
        {
            mProgressBar.setVisibility(GONE);
            mSummary.setVisibility(VISIBLE);
            mSetHomeWarehouseButton.setEnabled(true);
            mSetHomeWarehouseButton.setAlpha(1.00f);
        }
    }
}
