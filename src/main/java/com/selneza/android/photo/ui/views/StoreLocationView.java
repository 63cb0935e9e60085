/*
 * Shows one store in a list as a tappable header with a name and two address lines, above a
 * StoreDetailsView that stays hidden until the item is selected. Tapping the header flips the
 * selected flag, shows or hides the details and then tells the ILocationListener; select and
 * deselect set the state directly without notifying anyone. Showing details swaps the info icon to
 * its active SVG, hides the divider and refreshes pricing. Hiding reverses this, but leaves the
 * divider hidden once hideDivider was called.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.model.RetailerLocation;
import com.selneza.utility.PniClassUtil;

public class StoreLocationView extends FrameLayout {

    public interface ILocationListener {
        public void showLocationDetails(RetailerLocation item);
        public void selectLocation(RetailerLocation item);
    }

    /**
     * retail location name textview
     */
    private PniSkinTextView mLocationNameTv;

    /**
     * address 1 textview
     */
    private PniSkinTextView mAddress1Tv;

    /**
     * address 2 textview
     */
    private PniSkinTextView mAddress2Tv;

    StoreDetailsView storeDetails;

    ViewGroup headerLayout;

    VectorImageView storeDetailsButton;

    RetailerLocation location;

    boolean selected = false;

    /**
     * Set by hideDivider and read only when details are hidden, so it takes effect from the next
     * hide, not immediately.
     */
    boolean hideDivider = false;
    Context mContext;
    View divider;

    ILocationListener listener;

    /**
     * Returns this view's own selection flag rather than View's selected state.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public StoreLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public StoreLocationView(Context context, ILocationListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
        init();
    }

    /**
     * Changes only the header listener; the details view keeps the listener handed to it in init.
     */
    public void setLocationListener(ILocationListener listener){
        this.listener = listener;
    }

    private void init() {
        inflate();
        findViews();
        setListeners();
        // The listener object must also implement StoreDetailsView.IStoreDetailsListener, or this
        // cast throws ClassCastException; a null listener, as from the AttributeSet constructor,
        // passes through.
        storeDetails.setListener((StoreDetailsView.IStoreDetailsListener) this.listener);
    }

    private void inflate() {
        View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.store_location_layout_2, null);
        addView(view);
    }

    private void findViews() {

        mLocationNameTv = (PniSkinTextView) findViewById(R.id.pniStoreLocationLayoutName);
        mAddress1Tv = (PniSkinTextView) findViewById(R.id.pniStoreLocationLayoutAddress1);
        mAddress2Tv = (PniSkinTextView) findViewById(R.id.pniStoreLocationLayoutAddress2);
        storeDetails = (StoreDetailsView) findViewById(R.id.pniStoreDetailsView);
        storeDetailsButton = (VectorImageView) findViewById(R.id.pniStoreDetailsButton);
        headerLayout = (ViewGroup) findViewById(R.id.pniStoreLocationLayout1);
        divider = findViewById(R.id.divider);


        PniClassUtil.checkNotNull(storeDetails);
        PniClassUtil.checkNotNull(storeDetailsButton);
        PniClassUtil.checkNotNull(headerLayout);

        // Details start hidden, matching selected being false.
        storeDetails.setVisibility(View.GONE);

    }

    public void setRetailerLocation(RetailerLocation location) {
        PniClassUtil.checkNotNull(location);

        this.location = location;

        populateUI();
    }

    private void setListeners() {
        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectionState();

                // notify listener
                if (listener != null) {
                    listener.showLocationDetails(location);
                }
            }
        });
    }

    public void updateSkin() {
        mLocationNameTv.updateUI();
        mAddress1Tv.updateUI();
        mAddress2Tv.updateUI();
    }

    private void populateUI() {
        mLocationNameTv.setText(location.Name);

        mAddress1Tv.setText(location.Address1);

        // Second address line is City, StateProvince, PostalCode; for example Leeds, West
        // Yorkshire and LS1 give Leeds, West Yorkshire, LS1.
        mAddress2Tv.setText(location.City + ", " + location.StateProvince
                + ", " + location.PostalCode);

        // Passing the location on also loads the details view's map, hours and pricing, even while
        // that view is hidden.
        storeDetails.setRetailerLocation(location);
    }

    private void showDetails() {
        storeDetailsButton.loadVectorFromSvgFile(R.raw.info_active_icon);
        storeDetails.setVisibility(VISIBLE);
        divider.setVisibility(View.GONE);

        storeDetails.refreshPricing();
    }

    private void hideDetails() {
        storeDetailsButton.loadVectorFromSvgFile(R.raw.info_inactive_icon);
        storeDetails.setVisibility(GONE);
        if( !hideDivider )
            divider.setVisibility(VISIBLE);
     }

    public void select() {
        this.selected = true;
        showDetails();
    }

    public void deselect() {
        this.selected = false;
        hideDetails();

    }

    /**
     * Used by the header tap; the new value of selected decides which branch runs.
     */
    final void toggleSelectionState() {
        selected = !selected;
        if (selected) {
            showDetails();
        } else {
            hideDetails();
        }
    }

    public void hideDivider() {
        hideDivider = true;
    }

    public void hideSelectStoreButton() {
        storeDetails.hideButton();
    }

    /**
     * Starts the details view's 300 ms margin animation.
     */
    public void animateDetails() {
        storeDetails.doAnimation();
    }

    public RetailerLocation getLocation()
    {
        return location;
    }



}
