/*
 * Shows one gift size as a selectable row: an outline preview scaled from the size name, the
 * product name, an optional thumbnail, a starting price and a processing-time promise. setGiftSize
 * fills the static parts at once and starts a product search. On success the first match's price
 * and set-size label are posted to the UI thread and that product's details are requested, which
 * fill in the processing time. A failed or empty search shows a price-not-available message, and a
 * failed details request shows a not-available processing time. Tapping the row hands the current
 * size to the subclass's select method.
 */
package com.selneza.android.photo.ui.views;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneza.android.atom.AtomApiProduct;
import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomApiSearchProductResult;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.model.GiftSize;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.model.AtomProduct;
import com.squareup.picasso.Callback;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * UI Control used to display a GiftSize as a row in the size selection screen.
 */
public abstract class GiftSizeView extends RelativeLayout {

    /**
     * Density-independent pixels per unit of the size name, so "4x6" gives 4 × 26 = 104 dp and 6 ×
     * 26 = 156 dp.
     */
    private static final float DP_RATIO = 26f;

    GiftSize giftSize;
    TextView price;
    TextView processingTime;
    TextView priceDetails;
    private RelativeLayout productSize;
    private TextView name;
    private ImageView premium;
    private ImageView thumb;
    private View divider;

    private Executor executor = Executors.newFixedThreadPool(2);

    public GiftSizeView(Context context) {
        super(context);
        init();
    }

    public GiftSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Initialize the control.
     */
    private void init() {
        // inflate also runs findViews, so the child views exist before the click listener is wired
        // or any data is set.
        inflate();
        setListeners();
    }

    /**
     * inflate the layout for the control in order to use it via the view system.
     */
    private void inflate() {
        LayoutInflater.from(getContext()).inflate(R.layout.pni_product_size_layout, this);
        findViews();
    }

    /**
     * Set up listeners for the control.
     */
    private void setListeners() {
        // The whole row is the click target.
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that arrive before a gift size has been set do nothing.
                if (giftSize != null) {
                    select(giftSize);
                }
            }
        });
    }

    /**
     * Find the views for the control so we can manipulate them for display.
     */
    private void findViews() {
        productSize = (RelativeLayout) findViewById(R.id.pniProductSizeLayout);
        name = (TextView) findViewById(R.id.pniProductNameLabel);
        price = (TextView) findViewById(R.id.pniProductPrice);
        priceDetails = (TextView) findViewById(R.id.pniProductPriceLabel);
        processingTime = (TextView) findViewById(R.id.pniProcessingTime);
        premium = (ImageView) findViewById(R.id.pniPremiumImage);
        thumb = (ImageView) findViewById(R.id.pniGiftSizeThumb);
        divider = findViewById(R.id.giftSizeDivider);
    }

    /**
     * Sets the gift size for this view
     *
     * @param giftSize
     */
    public void setGiftSize(GiftSize giftSize) {
        // giftSize and its product must be non-null here: the product name is read directly, both
        // for display and as the size name passed to the price search.
        this.giftSize = giftSize;
        updateUi();
        // Started after updateUi, so the row already shows its name and preview while the price
        // loads asynchronously.
        getStartingPrice(giftSize.getProduct().Name);

    }

    private void updateUi() {
        if (giftSize != null) {
            setProductSize(giftSize.getProduct().Name);
            name.setText(giftSize.getProduct().Name);
            // Resets the price details to empty spanned text, clearing anything from a previous
            // size until the price lookup fills it in.
            priceDetails.setText(Html.fromHtml("<u></u>"));

            // Every dot in the product name becomes "dot", so a name such as "3.5x5" looks up a
            // raw resource named greeting_cards_3dot5x5.
            String thumbResName = "greeting_cards_" + giftSize.getProduct().Name.replace(".", "dot");
            int drawableResId = getResources().getIdentifier(thumbResName, "raw", getContext().getPackageName());
            // getIdentifier returns 0 when no such resource exists, so the thumbnail is only
            // loaded for sizes that have one; load results are ignored.
            if (drawableResId > 0) {
                ImageLoader.getPicasso().load(drawableResId).into(thumb, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

        }
    }

    private void setProductSize(String productSizeName) {
        // Clearing first means a later setGiftSize replaces the preview instead of stacking a
        // second one.
        this.productSize.removeAllViews();
        RelativeLayout productSize = createSizeContainer(productSizeName);
        setSizeLabel(productSizeName, productSize);
        setSizeRectangle(productSize);
        this.productSize.addView(productSize);
    }

    private RelativeLayout createSizeContainer(String productSizeName) {
        // The name must be two numbers separated by an x in either case, thanks to toLowerCase;
        // otherwise Float.valueOf or the index into splitSize throws.
        String[] splitSize = productSizeName.toLowerCase().split("x");

        RelativeLayout productSize = new RelativeLayout(getContext());

        int landscapeWidthInDp = (int) (Float.valueOf(splitSize[0]) * DP_RATIO);
        int widthInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, landscapeWidthInDp, getResources()
                .getDisplayMetrics());

        int portraitHeightInDp = (int) (Float.valueOf(splitSize[1]) * DP_RATIO);
        int heightInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, portraitHeightInDp, getResources().getDisplayMetrics());
        // The first LayoutParams argument is the width, so for "4x6" the container is 156 dp wide
        // and 104 dp tall, each converted to pixels with the screen density.
        productSize.setLayoutParams(new RelativeLayout.LayoutParams(heightInPx, widthInPx));

        return productSize;
    }

    private void setSizeLabel(String productSizeName, RelativeLayout productSize) {
        TextView sizeLabel = new TextView(getContext());
        RelativeLayout.LayoutParams labelLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        sizeLabel.setLayoutParams(labelLayout);
        sizeLabel.setText(productSizeName);
        sizeLabel.setTextAppearance(getContext(), R.style.PniTextStyleLarge);

        productSize.addView(sizeLabel);
    }

    private void setSizeRectangle(RelativeLayout productSize) {
        View sizeRect = new View(getContext());
        // Added after the label, so the outline is drawn on top of it.
        sizeRect.setBackgroundResource(R.drawable.rectangle_outline2);

        productSize.addView(sizeRect);
    }
    
    /**
     * Shows or hides the divider (i.e. at the end of a list no divider is needed)
     * @param visibility Valid parameters are the visibility enums from the View class. (Ex. View.GONE)
     */
    public void setDividerVisibility(int visibility){
        this.divider.setVisibility(visibility);
    }

    /**
     * When an error occurs that doesn't stop the list from displaying, this provides feedback to the user 
     * where the price should have been displayed.
     */
    final void showPriceNotAvailable() {
        // Replaces the set-size label with the message; the price text is left as it was.
        priceDetails.setText(getContext().getString(R.string.pni_price_info_not_available));
    }

    /**
     * Gets the starting price for this size.
     * @param sizeName The name of the size (i.e 4x6) to get the product details for.
     */
    private void getStartingPrice(final String sizeName) {

        // Both branches hand their view updates to this view's post queue, which runs them on the
        // UI thread.
        AtomCommandCallback getSizePriceCallback = new AtomCommandCallback() {
            @Override
            public void success(AtomCommand atomCommand, Object response) {
                final AtomApiSearchProductResult searchProductResult = (AtomApiSearchProductResult) response;
                GiftSizeView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first product is used, and since the search is ordered by
                        // "LowestPrice" its StartPrice is shown as the starting price; a null or
                        // empty list falls back to the not-available message.
                        if (searchProductResult.Products != null && searchProductResult.Products.size() > 0) {
                            AtomApiSearchProduct product = searchProductResult.Products.get(0);
                            price.setText(LocalizationUtil.toLocalCurrency(Double.valueOf(product.StartPrice)));
                            priceDetails.setText(AtomClientUtil.getSetSizeLabel(getContext(), product.MinimumQuantity), TextView.BufferType.SPANNABLE);
                            // The details request is chained only after a price is found, so
                            // processingTime keeps its laid-out state when the search fails or
                            // returns nothing.
                            getProductDetails(product.Key);
                        } else {
                            showPriceNotAvailable();
                        }
                    }
                });
            }

            @Override
            public void failure(AtomError atomError) {
                GiftSizeView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        showPriceNotAvailable();
                    }
                });
            }
        };
        // Stays empty when the gift size has no product; otherwise the product's filter becomes
        // the sales channel part of the size filter, which requires the product to be an
        // AtomProduct or the cast throws.
        String salesChannelKey = "";
        if (giftSize.getProduct() != null) {
        	salesChannelKey += ((AtomProduct) giftSize.getProduct()).getFilter();	
        }
        
        String filter = AtomClientUtil.getProductSizeFilter(sizeName, salesChannelKey);
        // Searches the gift size's category with "*" as the query and the size filter, ordered by
        // "LowestPrice"; the callback reads only the first result.
        AtomGateway.getInstance().searchProducts(giftSize.categoryId, "*", filter, "LowestPrice", 1, 1, getSizePriceCallback);
    }

    /**
     * Gets the product details from atom for the size selected.
     * @param productKey The product key for the size to get details for.
     */
    final void getProductDetails(String productKey) {
        // Unlike the price callback, this one reaches the UI thread through the hosting Activity,
        // so the view's context must be an Activity or the cast throws.
        AtomCommandCallback getProductCallback = new AtomCommandCallback() {
                @Override
                public void success(AtomCommand atomCommand, Object response) {

                    final AtomApiProduct product = (AtomApiProduct) response;

                    // A null product leaves processingTime exactly as it was.
                    if (product != null) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same-day products get the days promise string and others the
                                // next-day one, and the view is then made visible.
                                processingTime.setText(getContext().getString(product.IsSameDayDelivery?R.string.pni_promise_time_days:R.string.pni_promise_time_next_day));
                                processingTime.setVisibility(VISIBLE);
                            }
                        });
                    }
                }

                // A failed lookup still reveals processingTime, carrying the not-available promise
                // text.
                @Override
                public void failure(AtomError atomError) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processingTime.setText(getContext().getString(R.string.pni_promise_time_na));
                            processingTime.setVisibility(VISIBLE);
                        }
                    });
                }
            };
        AtomGateway.getInstance().getProduct(productKey, getProductCallback);
    }

    /**
     * The action the control performs when the size is selected.
     * @param size The size that the control contains, and the user would like to select.
     */
    public abstract void select(GiftSize size);
}
