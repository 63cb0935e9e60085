/*
 * Shows the detail panel for one store: a map thumbnail, an optional phone number, store hours,
 * product pricing and a button that picks the store. Construction inflates the layout, finds its
 * child views and attaches click handlers. setRetailerLocation must then supply the location,
 * which goes to the pricing layout before initUI loads the map and applies the retailer config
 * flags. Taps go outward: the select button reports the location to the IStoreDetailsListener, the
 * map opens a maps app, and the price-and-hours area switches between a fixed height and full
 * height.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsStoreTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.model.RetailerLocation;
import com.selneza.utility.PniClassUtil;

public class StoreDetailsView extends RelativeLayout {

    /**
     * Receives the store chosen with the select button; the location passed is whatever
     * setRetailerLocation last stored, or null if it was never called.
     */
    public interface IStoreDetailsListener {
        public void selectLocation(RetailerLocation location);
    }

    /**
     * Runs on this view for the 300 ms set in doAnimation and adjusts its bottom margin frame by
     * frame.
     */
    static class StoreDetailsAnimation extends Animation {

        final StoreDetailsView detailsView;

        StoreDetailsAnimation(StoreDetailsView view) {
            super();
            detailsView = view;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // Each frame before the end writes the bottom margin computed from interpolatedTime
            // and calls requestLayout, since changing layout params alone does not start a new
            // layout pass.
            if (interpolatedTime < 1.0f) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) detailsView
                        .getLayoutParams();

                int originalPos = lp.bottomMargin;
                lp.bottomMargin = (int) (0 * interpolatedTime);
                detailsView.requestLayout();
            }
        }
    }

    Context context;
    TextView morePricing;

    IStoreDetailsListener listener;

    ImageView pniMapImage;

    private DialablePhoneNumberView mPhoneNumberTv;

    TextView phoneNumberTitle;

    StoreHoursLayout storeHoursLayout;

    ProductPricingLayout pricingLayout;

    PniSkinTextView selectStoreButton;

    RetailerLocation location;

    LinearLayout priceAndHoursLayout;

    ViewGroup pricingTitleLayout;

    /**
     * True while the price-and-hours area is collapsed to its fixed grid height, so the first tap
     * expands it.
     */
    boolean showMorePricing = true;

    public StoreDetailsView(Context context) {
        super(context);
        init();
    }

    public StoreDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * loc must be non-null, because initUI dereferences it for the map URL and phone; the pricing
     * layout is given the location before initUI runs.
     */
    public void setRetailerLocation(RetailerLocation loc) {
        this.location = loc;
        pricingLayout.setRetailerLocation(this.location);
        initUI();
    }

    /**
     * findViews can only find children after inflate has added them, and setListeners attaches
     * handlers to the views that findViews stored.
     */
    private void init() {
        inflate();
        findViews();
        setListeners();
    }

    public void setListener(IStoreDetailsListener listener) {
        this.listener = listener;
    }

    private void inflate() {
       // With a null root the layout root's layout_ attributes are dropped, and addView gives the
       // inflated tree default params as the single child of this RelativeLayout.
       View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.store_details_layout, null);
        addView(view);
    }
    private void findViews() {
        pniMapImage = (ImageView) findViewById(R.id.pniMapImage);


        mPhoneNumberTv = (DialablePhoneNumberView) findViewById(R.id.pniStoreLocationLayoutPhoneTv);
        phoneNumberTitle = (TextView)findViewById(R.id.pniPhoneNumberTitle);
        storeHoursLayout = (StoreHoursLayout) findViewById(R.id.pniStoreHoursLayout2);
        pricingLayout = (ProductPricingLayout) findViewById(R.id.pniProductPricingLayout);
        selectStoreButton = (PniSkinTextView) findViewById(R.id.pniSelectStoreButton);
        priceAndHoursLayout = (LinearLayout) findViewById(R.id.pniPriceAndHoursLayout);
        morePricing = (TextView) findViewById(R.id.pniMorePricing);
        pricingTitleLayout = (RelativeLayout) findViewById(R.id.pniProductPriceTitleLayout);

        PniClassUtil.checkNotNull(pniMapImage);
        PniClassUtil.checkNotNull(mPhoneNumberTv);
        PniClassUtil.checkNotNull(phoneNumberTitle);
        PniClassUtil.checkNotNull(storeHoursLayout);
        PniClassUtil.checkNotNull(pricingLayout);
        PniClassUtil.checkNotNull(selectStoreButton);
        PniClassUtil.checkNotNull(priceAndHoursLayout);
        PniClassUtil.checkNotNull(pricingTitleLayout);
    }

    private void setListeners() {
        selectStoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.selectLocation(location);
                }
            }
        });

        pniMapImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location's geo URL becomes an ACTION_VIEW intent limited to the Google Maps
                // package, so no other app is offered.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(location.getGeoMapUrl()));
                intent.setPackage("com.google.android.apps.maps");
                // resolveActivity returns null when nothing installed can handle the intent, for
                // example when Maps is absent; the tap is then ignored instead of startActivity
                // throwing ActivityNotFoundException. The map-view analytics event is recorded
                // only when the launch goes ahead.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    AnalyticsStoreTracker storeTracker = PniAnalytics.storeTracker();
                    if( storeTracker != null ) {
                        storeTracker.trackViewMap();
                    }
                    getContext().startActivity(intent);
                }
            }
        });

         priceAndHoursLayout.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View view) {
                toggleMorePricing();
             }
         });
    }

    /**
     * Expanding sets WRAP_CONTENT and the view-less label; collapsing restores the
     * pni_product_price_grid_height dimension and the view-more label. The flag is negated last,
     * so the branch taken reflects the state before the tap.
     */
    final void toggleMorePricing(){
        if(showMorePricing){
            priceAndHoursLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            morePricing.setText(getContext().getResources().getString(R.string.pni_view_less));
        } else {
            priceAndHoursLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int)getContext().getResources().getDimension(R.dimen.pni_product_price_grid_height)));
            morePricing.setText(getContext().getResources().getString(R.string.pni_view_more));
        }
        showMorePricing = !showMorePricing;
    }

    private void initUI() {
        int thumbSize = (int)getResources().getDimension(R.dimen.pni_map_thumbsize);
        // The map is requested at the pni_map_thumbsize pixel size and the large zoom level, then
        // scaled with fit and centerCrop to fill the ImageView.
        ImageLoader.getPicasso().load(location.getMapUrl(thumbSize, getResources().getInteger(R.integer.pni_map_zoom_large))).fit().centerCrop()
                .into(pniMapImage);
        // Each section follows the retailer config: phone and hours are filled when enabled and
        // set GONE otherwise, while pricing and its title are switched together.
        if (PniApp.getInstance().getRetailerConfig().showPhoneNumber()) {
            mPhoneNumberTv.setDialablePhonenumber(location.Phone);
        } else {
            phoneNumberTitle.setVisibility(View.GONE);
            mPhoneNumberTv.setVisibility(View.GONE);
        }


        if (PniApp.getInstance().getRetailerConfig().showStoreHours()) {
            storeHoursLayout.setRetailerLocation(location);

        } else {
            storeHoursLayout.setVisibility(View.GONE);
        }

        if (PniApp.getInstance().getRetailerConfig().showProductPricing()) {
            pricingLayout.setVisibility(VISIBLE);
            pricingTitleLayout.setVisibility(VISIBLE);
        } else {
            pricingLayout.setVisibility(GONE);
            pricingTitleLayout.setVisibility(GONE);

        }

    }

    protected void hideButton() {
         selectStoreButton.setVisibility(GONE);
    }

    /**
     * A new animation object is created for each call and started on this whole view.
     */
    public void doAnimation() {
        StoreDetailsAnimation detailsAnimation = new StoreDetailsAnimation(
                this);
        detailsAnimation.setDuration(300);
        startAnimation(detailsAnimation);
    }

    /**
     * StoreLocationView calls this each time the details are shown.
     */
    public void refreshPricing(){
        pricingLayout.updatePricing();
    }
}
