/*
 * Shows the details of one warehouse offer, which it loads from the local database by the offer id
 * in the fragment arguments, and lets the user clip or unclip that offer to the shopping list.
 * onViewCreated registers a layout listener and an offer book listener. The offer book listener
 * reloads the offer on the UI thread and fills the views in ViewHolder: the expiration badge, the
 * HTML header and body, the online and clip buttons, and the proof image. The layout listener
 * requests the product image once the image has a width and the offer is loaded. The click
 * listeners read warehouseOffer, which only loadWarehouseOffer sets, and onDestroyView unregisters
 * both listeners.
 */
package com.eldalix.app.android.offers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldalix.app.android.Constants;
import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.eldalix.app.android.shoppinglist.model.Offer$Table;
import com.eldalix.app.android.shoppinglist.model.OfferBookCover;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem$Table;
import com.eldalix.app.android.utils.StringUtils;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.coreutils.threading.ThreadingUtils;
import com.raizlabs.android.coreutils.view.ViewCompatibility;
import com.raizlabs.android.coreutils.view.ViewUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.widget.AspectFitImageView;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.HashMap;

public class WarehouseOfferDetailFragment extends BaseFragment<WarehouseOfferDetailFragment.ViewHolder> {

    /**
     * Key for the optional shopping list item id; getShoppingListItemId reads it with -1 as the
     * default when it is absent.
     */
    private static final String ARG_SHOPPING_LIST_ITEM_ID = "WarehouseDetailFragment:ShoppingListItemId";
    /**
     * The MIME type and encoding are passed to loadDataWithBaseURL for both the header and the
     * body HTML strings.
     */
    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING = "utf-8";
    private static final String ARG_OFFER_ID = "WarehouseDetailFragment:OfferId";
    /**
     * Stays null until loadWarehouseOffer finds a matching row, and is replaced on every reload;
     * the listeners and onResume read it.
     */
    Offer warehouseOffer;
    /**
     * The OfferBookCover passed in is ignored, and the offer is queried again by id. The reload is
     * posted to the UI thread because loadWarehouseOffer changes views.
     */
    private Delegate<OfferBookCover> offersUpdatedListener = new Delegate<OfferBookCover>() {
        @Override
        public void execute(OfferBookCover data) {
            ThreadingUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    loadWarehouseOffer();
                }
            });
        }
    };
    /**
     * Attached only when loadWarehouseOffer shows the online button and the coupon product URL is
     * non-empty, so the URL used here is never empty when the click arrives.
     */
    private View.OnClickListener onlineButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent browseIntent = MainActivity.getBrowseIntent(getActivity(), warehouseOffer.getCouponProductURL());
            startActivity(browseIntent);

            AnalyticsManager.getInstance().trackCustomAction("viewatcostco");

        }
    };

    /**
     * Toggles the clip state from the current state in ShoppingListManager, updates the button
     * label, gives feedback to the user and tracks the action.
     */
    private View.OnClickListener clipButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isClipped = ShoppingListManager.getInstance().isOfferClipped(warehouseOffer);

            // Looks up the shopping list item this screen was opened for. When the argument was
            // absent, the id queried is -1.
            ShoppingListItem shoppingListItem = SQLite.select()
                    .from(ShoppingListItem.class)
                    .where(ShoppingListItem$Table.mId.is(getShoppingListItemId()))
                    .querySingle();

            if (isClipped) {
                ShoppingListManager.getInstance().removeClippedOffer(warehouseOffer);
                getViewHolder().clipButton.setText(getString(R.string.WarehouseOfferDetail_ClipButtonText));
                Toast.makeText(getActivity(), getString(R.string.WarehouseOfferDetail_Unclip_Action_ToastMessage), Toast.LENGTH_LONG).show();

                //							Track unclip event
                HashMap<String, Object> contextData = AnalyticsManager.getInstance().param("coupontitle", warehouseOffer.getProductName().toLowerCase(Constants.getFormatLocale()));
                AnalyticsManager.getInstance().trackCustomAction("couponremove", contextData);

            } else {
                // Links the offer to the item only if the item exists and has no offer yet.
                // Otherwise the offer is clipped on its own.
                if (shoppingListItem != null && !shoppingListItem.hasAssociatedOffer()) {
                    ShoppingListManager.getInstance().addClippedOffer(warehouseOffer, shoppingListItem);
                } else {
                    ShoppingListManager.getInstance().addClippedOffer(warehouseOffer);
                }
                getViewHolder().clipButton.setText(getString(R.string.WarehouseOfferDetail_ClipButtonText_IsClipped));

                // Offers that require a coupon open the checkout dialog instead of showing the
                // clip toast.
                if (warehouseOffer.isShowRequiresCoupon()){
                    showAtCheckoutListener.warnAboutCheckout();
                }else {
                    Toast.makeText(getActivity(), getString(R.string.WarehouseOfferDetail_Clip_Action_ToastMessage), Toast.LENGTH_LONG).show();
                }
                //							Track clip event
                HashMap<String, Object> contextData = AnalyticsManager.getInstance().param("coupontitle", warehouseOffer.getProductName().toLowerCase(Constants.getFormatLocale()));
                AnalyticsManager.getInstance().trackCustomAction("couponclip", contextData);
            }
        }
    };
    /**
     * Shows the dialog through the activity's support fragment manager, so it needs the fragment
     * to be attached when clip is tapped.
     */
    final ShowAtCheckoutListener showAtCheckoutListener = new ShowAtCheckoutListener(){
        @Override
        public void warnAboutCheckout(){
            ShowAtCheckoutDialogFragment fragment = ShowAtCheckoutDialogFragment.newInstance();
            fragment.show(getActivity().getSupportFragmentManager(), "OfferTermsDialogFragment");
        }
    };
    /**
     * The image is requested only once the view has a real width, since Picasso resizes to that
     * width and the large offer height; centerInside keeps the aspect ratio within that box. The
     * listener removes itself once the offer is loaded and the view has a width, so the image is
     * requested only on that pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (getViewHolder().productImageView != null) {
                int imageWidth = getViewHolder().productImageView.getWidth();
                // A width of 0 means the view is not laid out yet. The listener then stays
                // registered, and the next layout pass tries again.
                if (imageWidth > 0 && warehouseOffer != null) {
                    int imageHeight = OfferManager.getInstance().getLargeOfferHeight();
                    String url = warehouseOffer.getOfferImageUrl();
                    // An empty URL still reaches the removal below, so no image is ever requested
                    // for that offer on this view.
                    if (!StringUtils.isNullOrEmpty(url)) {
                        Picasso.with(getViewHolder().productImageView.getContext().getApplicationContext())
                                .load(url)
                                .noFade()
                                .resize(imageWidth, imageHeight)
                                .centerInside()
                                .into(getViewHolder().productImageView);
                    }
                    if (getView() != null) {
                        ViewCompatibility.removeGlobalOnLayoutListener(getView().getViewTreeObserver(), this);
                    }
                }
            }
        }
    };

    /**
     * Writes both values straight into getArguments(), so it relies on a new instance already
     * having an arguments bundle.
     */
    public static WarehouseOfferDetailFragment newInstance(String offerId, long shoppingListItemId) {
        WarehouseOfferDetailFragment fragment = new WarehouseOfferDetailFragment();
        fragment.getArguments().putString(ARG_OFFER_ID, offerId);
        fragment.getArguments().putLong(ARG_SHOPPING_LIST_ITEM_ID, shoppingListItemId);

        return fragment;
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout listener is added to the root view's tree observer, which is the same observer
     * onDestroyView and the listener itself remove it from.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        OfferManager.getInstance().getAndListenForOfferBookChange(offersUpdatedListener);
    }

    /**
     * If no offer has been loaded by the time the activity is created, the host activity is told
     * when it implements WarehouseOfferDetailListener; other hosts get no notice.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (warehouseOffer == null &&
                getActivity() != null &&
                getActivity() instanceof WarehouseOfferDetailListener) {
            ((WarehouseOfferDetailListener)getActivity()).onOfferNull();
        }
    }

    /**
     * Only resets the label to the unclipped text. The clipped text is set by loadWarehouseOffer
     * or the clip listener, so an offer unclipped elsewhere shows the correct label on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isClipped = ShoppingListManager.getInstance().isOfferClipped(warehouseOffer);
        if (!isClipped) {
            getViewHolder().clipButton.setText(getString(R.string.WarehouseOfferDetail_ClipButtonText));
        }
    }

    /**
     * Both listeners are removed before super tears down the view. Removing the layout listener
     * again is needed for the case where it never reached its own removal, such as when no offer
     * was loaded.
     */
    @Override
    public void onDestroyView() {
        if (getView() != null) {
            ViewCompatibility.removeGlobalOnLayoutListener(getView().getViewTreeObserver(), layoutListener);
        }

        OfferManager.getInstance().stopListeningForOfferBookChange(offersUpdatedListener);
        super.onDestroyView();
    }

    /**
     * Returns -1 when the fragment was created without a shopping list item id.
     */
    protected long getShoppingListItemId() {
        return getArguments().getLong(ARG_SHOPPING_LIST_ITEM_ID, -1L);
    }

    /**
     * Re-queries the offer by the id argument and, if found, rebuilds every view from it. If no
     * row matches, warehouseOffer becomes null and the views keep whatever they last showed.
     */
    final void loadWarehouseOffer() {
        warehouseOffer = SQLite.select()
                .from(Offer.class)
                .where(Offer$Table.id.is(getArguments().getString(ARG_OFFER_ID)))
                .querySingle();

        if (warehouseOffer != null) {
            // An expiry within three days takes priority over a limited date range. If neither
            // branch runs, the badge keeps its layout drawables, and the visibility call further
            // down hides it unless the offer has a limited date range.
            Date expirationDate = warehouseOffer.getExpiryDate();

            //first - check if the coupon is expiring on or before 3 days
            //second - check if the coupon is a limited date range and has valid message
            if (ShoppingListManager.isWithinThreeDays(expirationDate)) {  // STOP-WATCH (FULL DESIGN) FOR EXPIRING ITEMS
                getViewHolder().expirationLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_textview_offer_expiration));
                getViewHolder().expirationStopwatch.setImageDrawable(getResources().getDrawable(R.drawable.icn_offer_details_stop_watch));
                getViewHolder().expirationDateLabel.setText(warehouseOffer.getExpiresText().toUpperCase());
                getViewHolder().expirationDateLabel.setTextColor(getResources().getColor(R.color.White));
            } else if (warehouseOffer.hasCouponTimeframeMessage() && OfferManager.offerHasLimitedDateRange(warehouseOffer)) {  // STOP-WATCH (TRANSPARENT DESIGN) FOR LIMITED DATE RANGE ITEMS
                getViewHolder().expirationDateLabel.setText(warehouseOffer.getCouponTimeframeMessage());
                getViewHolder().expirationDateLabel.setTextColor(getResources().getColor(R.color.Black));
                getViewHolder().expirationLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_offer_valid));
                getViewHolder().expirationStopwatch.setImageDrawable(getResources().getDrawable(R.drawable.icn_offer_details_stopwatch_dark));
            }

            // A null base URL is given, so the HTML is loaded with no base for relative links.
            getViewHolder().headerWebView.loadDataWithBaseURL(null, warehouseOffer.getDetailHeader(), MIME_TYPE, ENCODING, null);
            getViewHolder().bodyWebView.loadDataWithBaseURL(null, warehouseOffer.getDetailBody(), MIME_TYPE, ENCODING, null);

            // Only show the "Order Online" button if the offer is available online, and the user is browsing the country it was loaded for
            boolean showOnlineButton = false;
            // The country check ignores case, so an offer book country of "ca" matches a user
            // locale country of "CA".
            if (warehouseOffer.isShowAvailableOnline()) {
                String offersCountry = OfferManager.getInstance().getCurrentOffers().getCountry();
                showOnlineButton = LocaleManager.get().getUserLocale().getCountry().equalsIgnoreCase(offersCountry);
            }

            ViewUtils.setVisibleOrGone(getViewHolder().onlineButton, showOnlineButton);

            // getDimensionPixelSize returns pixels, so both setTextSize calls use COMPLEX_UNIT_PX.
            // The clip button gets the standard size when it shares space with the online button
            // and the large size when it is alone.
            float buttonTextSize;
            if (showOnlineButton) {
                buttonTextSize = (float) getResources().getDimensionPixelSize(R.dimen.TextSize_Standard);
            } else {
                buttonTextSize = (float) getResources().getDimensionPixelSize(R.dimen.TextSize_Large);
            }

            boolean couponUrlEmpty = StringUtils.isNullOrEmpty(warehouseOffer.getCouponProductURL());

            // If the button is visible but the URL is empty, it keeps its layout text and size and
            // gets no click listener.
            if (showOnlineButton && !couponUrlEmpty) {
                getViewHolder().onlineButton.setText(OfferManager.getInstance().getViewButtonTextStringId());
                getViewHolder().onlineButton.setOnClickListener(onlineButtonListener);
                getViewHolder().onlineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            }

            getViewHolder().clipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            getViewHolder().clipButton.setOnClickListener(clipButtonListener);

            /*Set the clip button state on page load - [Start]*/
            int offerStringId = ShoppingListManager.getInstance().isOfferClipped(warehouseOffer)
                    ? R.string.WarehouseOfferDetail_ClipButtonText_IsClipped
                    : R.string.WarehouseOfferDetail_ClipButtonText;

            // Sets the clip button label from the current clip state each time the offer reloads,
            // so an offer book change cannot leave a stale label.
            getViewHolder().clipButton.setText(getString(offerStringId));

            // The badge is shown for a limited date range even without a timeframe message, and in
            // that case it keeps its layout label and drawables.
            ViewUtils.setVisibleOrGone(getViewHolder().expirationLayout, ShoppingListManager.isWithinThreeDays(expirationDate) || OfferManager.offerHasLimitedDateRange(warehouseOffer));

            /*Show/hide requires proof-of-purchase image on offer details screen*/

            ViewUtils.setVisibleOrGone(getViewHolder().appRequiredImageView, warehouseOffer.isShowRequiresCoupon());

            // If the proof image name is empty, the layout's image is kept. If loading the URL
            // fails, Picasso shows the bundled app-required drawable instead.
            if (warehouseOffer.isShowRequiresCoupon()) {
                String imageUrl = warehouseOffer.getProofRequiredImageName();
                if (!TextUtils.isEmpty(imageUrl)) {
                    Picasso.with(getViewHolder().appRequiredImageView.getContext())
                            .load(imageUrl)
                            /*load from drawable if there is an error*/
                            .error(R.drawable.icn_offers_details_app_required)
                            .into(getViewHolder().appRequiredImageView);
                }
            }
            /*Set the clip button state on page load - [End]*/

            // Analytics track page-load
            HashMap<String, Object> contextData = AnalyticsManager.getInstance()
                    .param("coupontitle", warehouseOffer.getProductName().toLowerCase(Constants.getFormatLocale()));
            // Runs on every successful reload, so each offer book change records another page
            // load.
            AnalyticsManager.getInstance().trackPageLoad("offer details", contextData);

        }
    }

    /**
     * Implemented by host activities that must react when the offer cannot be found by the time
     * the activity is created.
     */
    public interface WarehouseOfferDetailListener {
        void onOfferNull();
    }

    /**
     * Holds the views for the offer details layout. createHolder binds them by id, and the
     * fragment reaches them only through getViewHolder().
     */
    static class ViewHolder implements CostcoViewHolder {

        TextView expirationDateLabel;

        WebView headerWebView;

        WebView bodyWebView;

        TextView onlineButton;

        TextView clipButton;

        ImageView appRequiredImageView;

        LinearLayout expirationLayout;

        ImageView expirationStopwatch;

        AspectFitImageView productImageView;

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_warehouse_offer_details;
        }

        @Override
        public void createHolder(View rootView) {
            expirationDateLabel = (TextView) rootView.findViewById(R.id.fragment_offerDetails_expirationLabel);
            headerWebView = (WebView) rootView.findViewById(R.id.fragment_offerDetails_headerWebview);
            bodyWebView = (WebView) rootView.findViewById(R.id.fragment_offerDetails_bodyWebview);
            onlineButton = (TextView) rootView.findViewById(R.id.fragment_offerDetails_onlineButton);
            clipButton = (TextView) rootView.findViewById(R.id.fragment_offerDetails_clipButton);
            appRequiredImageView = (ImageView) rootView.findViewById(R.id.fragment_offerDetails_appRequiredImageView);
            expirationLayout = (LinearLayout) rootView.findViewById(R.id.fragment_offerDetails_expirationLayout);
            expirationStopwatch = (ImageView) rootView.findViewById(R.id.fragment_offerDetails_stopwatch);
            productImageView = (AspectFitImageView) rootView.findViewById(R.id.fragment_offerDetails_productImageView);

            // The fixed transition name lets the product image be matched by name in a shared
            // element transition.
            ViewCompat.setTransitionName(productImageView, "warhouse_offers_image_transition");
        }
    }

}
