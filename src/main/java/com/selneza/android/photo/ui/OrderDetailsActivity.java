/*
 * Shows a read-only summary of one placed order: cart, order number, pickup store, contact and
 * address forms, membership number and payment card. The order comes either as an intent extra or,
 * when the screen opens after a payment, from the newest entry of a freshly requested order
 * history. Both paths end in setOrderDetailsAndUpdateUi, which looks up the details for the field
 * order and passes them to updateUi, which fills the views once they are ready and then runs
 * setElVisibility and setListeners. Otto bus events, handled on the UI thread, drive the
 * asynchronous paths, and a loading dialog stays up until ready details or an error arrive.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsCartTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.api.PniProxy;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.views.CreditCardInfoView;
import com.selneza.android.photo.ui.views.EditableFormView;
import com.selneza.android.photo.ui.views.MembershipNumberView;
import com.selneza.android.photo.ui.views.OrderNumberLayout;
import com.selneza.android.photo.ui.views.PickupOptionsView;
import com.selneza.android.photo.ui.views.ServerCartView;
import com.selneza.android.photo.ui.views.ServiceTimeView;
import com.selneza.android.photo.ui.views.StoreHoursLayout;
import com.selneza.android.photo.ui.views.StoreLocationView;
import com.selneza.android.photo.ui.views.form_views.BillingAddressFormView;
import com.selneza.android.photo.ui.views.form_views.CreditCardSummaryFormView;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Order;
import com.selneza.api.service.OrderHistoryUpdatedEvent;
import com.selneza.events.OrderDetailsEvent;
import com.selneza.model.OrderDetails;
import com.selneza.model.RetailerLocation;
import com.squareup.otto.Subscribe;

import java.util.Collections;

public class OrderDetailsActivity extends BasePniDialogActivity implements StoreLocationView.ILocationListener {
    private static final String TAG = OrderDetailsActivity.class.getSimpleName();
    /**
     * Intent extra keys are prefixed with the class's simple name; ORDER_KEY carries the
     * serialized Order, while the mere presence of PAYMENT_SUCCEEDED_KEY marks a launch after
     * payment (see isFromPayments).
     */
    private static final String ORDER_KEY = TAG + ".ORDER_KEY";
    private static final String PAYMENT_SUCCEEDED_KEY = TAG + ".PAYMENT_SUCCEEDED_KEY";
    /**
     * The order being shown; null until read from the intent or, after payment, taken from the
     * order history. setOrderDetailsAndUpdateUi looks its details up through this field.
     */
    Order order;
    private ServerCartView serverCartView;

    //
    // Layout server cart elements
    //
    private ServiceTimeView serviceTimeView;

    //
    // Layout pickup store details
    //
    private StoreHoursLayout mStoreHoursLayout;
    private RelativeLayout detailsStoreLocation;
    private OrderNumberLayout mOrderNumberLayout;
    private StoreLocationView mStoreLocation;

    //
    // Layout pickup info elements
    //
    private EditableFormView pickupInfoForm;
    private BillingAddressFormView billingAddressForm;
    EditableFormView shippingAddressForm;
    private MembershipNumberView membershipNumberView;

    //
    // Layout payment form elements
    //
    private CreditCardSummaryFormView creditCardView;
    EditableFormView creditCardSummaryForm;
    private CreditCardInfoView creditCardInfoView;
    private ViewGroup paymentTitleLayout;

    //
    // Layout place order elements
    //
    private RelativeLayout placeOrderLayout;
    private RelativeLayout placeOrderTopLine;
    private PickupOptionsView pickupView;

    //
    //Hidden layout element
    //
    RelativeLayout storeLocationLayout;
    ScrollView scrollView;
    /**
     * Details for order; updateUi fills the data views only once these are non-null and report
     * isReady.
     */
    private OrderDetails mOrderDetails;
    private RelativeLayout doneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_activity);
        findViews();

        // A launch through start carries either the order or the payment flag, never both, so a
        // missing extra means the order has to come from the history.
        if (getIntent().hasExtra(ORDER_KEY)) {
            order = (Order) getIntent().getSerializableExtra(ORDER_KEY);
        }
        if (order == null) {
            // Requests the order history without cache; orderHistoryUpdatedListener then takes the
            // newest order when the update event comes in.
            PniProxy.getLocalized().getOrderHistoryNoCache();
        } else {
            OrderDetails orderDetails = PniProxy.getLocalized().getOrderDetails(order);
            setOrderDetailsAndUpdateUi(orderDetails);
        }
        setTitle(R.string.pni_page_title_order_details);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the loading dialog visible while details are missing or not ready; updateUi and
        // the details-event handler dismiss it.
        if (mOrderDetails == null || !mOrderDetails.isReady()) {
            showLoadingDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // After a payment the back key is ignored, leaving the done layout, which goes home and
        // clears history, as the way out.
        if (!isFromPayments())
            super.onBackPressed();
    }

    private void findViews() {
        //order details layout
        mOrderNumberLayout = findViewAndThrowIfNull(R.id.pniOrderNumberLayout);
        mStoreLocation = findViewAndThrowIfNull(R.id.storeLocationView);
        mStoreHoursLayout = findViewAndThrowIfNull(R.id.store_hours_layout);
        storeLocationLayout = findViewAndThrowIfNull(R.id.pniStoreLocationLayout);
        // Views fetched with plain findViewById and a cast are not checked for null, unlike those
        // from findViewAndThrowIfNull.
        detailsStoreLocation = (RelativeLayout) findViewById(R.id.orderDetailStoreLocation);
        //Server cart layout
        serviceTimeView = findViewAndThrowIfNull(R.id.pniServiceTimeView);
        //Pickup info form layout
        pickupInfoForm = findViewAndThrowIfNull(R.id.pniPickupInfoEditFormView);
        billingAddressForm = findViewAndThrowIfNull(R.id.pniBillingAddressFormView);
        shippingAddressForm = findViewAndThrowIfNull(R.id.pniShippingAddressFormView);
        membershipNumberView = findViewAndThrowIfNull(R.id.pniMembershipNumberView);
        //Payment form layout
        creditCardSummaryForm = findViewAndThrowIfNull(R.id.pniCreditCardSummaryView);
        creditCardInfoView = findViewAndThrowIfNull(R.id.pniCreditCardInfoView);
        paymentTitleLayout = (RelativeLayout) findViewById(R.id.pniPaymentFormTitleLayout);
        // Same id as creditCardSummaryForm, so both fields refer to one view, held here as its
        // summary-form type.
        creditCardView = (CreditCardSummaryFormView) findViewById(R.id.pniCreditCardSummaryView);
        // final layout
        serverCartView = findViewAndThrowIfNull(R.id.serverCart);
        placeOrderLayout = (RelativeLayout) findViewById(R.id.placeOrderLayout);
        placeOrderTopLine = (RelativeLayout) findViewById(R.id.placeOrderTopLine);
        pickupView = (PickupOptionsView) findViewById(R.id.pickupView);
        scrollView = findViewAndThrowIfNull(R.id.root_view);

        // Promise times in the cart follow the retailer's service-times flag, while the separate
        // service time view is kept hidden on this screen.
        serverCartView.setShowPromiseTimes(PniApp.getInstance().getRetailerConfig().enableServiceTimes());
        serviceTimeView.setVisibility(View.GONE);
        doneLayout = findViewAndThrowIfNull(R.id.done_layout);
        // When paying outside the app and arriving from payment, the container's bottom margin is
        // set to the continue-shopping button height so the content ends above a strip of that
        // size.
        if (!PniApp.getInstance().getRetailerConfig().payInApp() && isFromPayments()) {
            RelativeLayout containerLayout = findViewAndThrowIfNull(R.id.container);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.pni_continue_shopping_button_height);
            containerLayout.setLayoutParams(layoutParams);
        }

    }


    /**
     * Precondition: mOrderDetails is non-null, which setOrderDetailsAndUpdateUi guarantees;
     * setElVisibility at the end reads it without a check. Data-dependent views are filled only
     * when the details are ready, while the visibility defaults and listeners are applied either
     * way.
     */
    private void updateUi() {
        if (mOrderDetails != null && mOrderDetails.isReady()) {

            //set order number
            mOrderNumberLayout.setOrderDetails(mOrderDetails);

            //set server card info
            serverCartView.setOrderDetails(mOrderDetails);

            //set store location detail
            if (mOrderDetails.retailerLocation != null) {
                // The location view and the hours layout get the same location, though
                // setElVisibility hides the hours layout afterwards.
                mStoreLocation.setRetailerLocation(mOrderDetails.retailerLocation);
                mStoreHoursLayout.setRetailerLocation(mOrderDetails.retailerLocation);
            }

            //set pickup info
            if (mOrderDetails.pickupInfo != null)
                pickupInfoForm.setData(mOrderDetails.pickupInfo,false);

            //set address detail
            if (mOrderDetails.billingAddress != null) {
                billingAddressForm.setVisibility(View.VISIBLE);
                billingAddressForm.setData(mOrderDetails.billingAddress, false);
            } else {
                billingAddressForm.setVisibility(View.GONE);

            }

            //set shipping adress
            if (mOrderDetails.shippingAddress != null) {
                shippingAddressForm.setData(mOrderDetails.shippingAddress,false);
                shippingAddressForm.setVisibility(View.VISIBLE);
                creditCardSummaryForm.findViewById(R.id.divider).setVisibility(View.GONE);
            } else {
                shippingAddressForm.setVisibility(View.GONE);
                creditCardSummaryForm.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }

            //set membership number
            if (!TextUtils.isEmpty(mOrderDetails.membershipNumber)) {
                membershipNumberView.setMembershipNumber(mOrderDetails.membershipNumber);
                membershipNumberView.disableEdits();
                membershipNumberView.setVisibility(View.VISIBLE);
            } else
                membershipNumberView.setVisibility(View.GONE);

            //set payment data
            if (mOrderDetails.paymentData != null) {
                creditCardSummaryForm.setData(mOrderDetails.paymentData,false);
                paymentTitleLayout.setVisibility(View.VISIBLE);
                creditCardView.setVisibility(View.VISIBLE);
            } else {
                creditCardSummaryForm.setVisibility(View.GONE);
                paymentTitleLayout.setVisibility(View.GONE);
                creditCardView.setVisibility(View.GONE);
            }

            // Only ready details dismiss the progress dialog here; otherwise it stays until a
            // details event arrives.
            hideProgressDialog();
        }

        if (order != null)
            mOrderNumberLayout.setOrder(order);

        setElVisibility();
        setListeners();
    }

    /**
     * Applies fixed visibility for this read-only screen after updateUi's data branch, so these
     * hides win over it: pickup options, new-card entry, place-order section, store-location
     * layout, store hours and the select-store button are hidden. Example: details with a retailer
     * location but no shipping address show the pickup info form and store location block and hide
     * the shipping form.
     */
    private void setElVisibility() {
        int infoFormVisibility = (mOrderDetails.retailerLocation != null)? View.VISIBLE : View.GONE;
        int shippingFormVisibility = (mOrderDetails.shippingAddress != null)? View.VISIBLE : View.GONE;

        // final status layout became visible

        //order details layout
        mOrderNumberLayout.setVisibility(View.VISIBLE);
        //Server cart layout
        serverCartView.hidePromoField();

        // default hide layout
        pickupView.setVisibility(View.GONE);
        creditCardInfoView.setVisibility(View.GONE);
        placeOrderLayout.setVisibility(View.GONE);
        storeLocationLayout.setVisibility(View.GONE);
        placeOrderTopLine.setVisibility(View.GONE);
        billingAddressForm.setSwitchVisibility(false);
        mStoreLocation.hideSelectStoreButton();
        mStoreLocation.hideDivider();

        //order details layout
        pickupInfoForm.setVisibility(infoFormVisibility);
        mStoreHoursLayout.setVisibility(View.GONE);
        detailsStoreLocation.setVisibility(infoFormVisibility);

        shippingAddressForm.setVisibility(shippingFormVisibility);

        // Runs last, so the retailer's pay-in-app flag, not the presence of payment data, decides
        // the final visibility of the payment title and card summary.
        setPaymentsVisibility();
    }

    private void setPaymentsVisibility() {
        if (isFromPayments()) {
            doneLayout.setVisibility(View.VISIBLE);
        } else {
            doneLayout.setVisibility(View.GONE);
        }

        if (PniApp.getInstance().getRetailerConfig().payInApp()) {
            paymentTitleLayout.setVisibility(View.VISIBLE);
            creditCardView.setVisibility(View.VISIBLE);
        } else {
            paymentTitleLayout.setVisibility(View.GONE);
            creditCardView.setVisibility(View.GONE);
        }

    }

    /**
     * Registers the screen as the store location listener and, only after payment, makes the done
     * layout return home with history cleared. updateUi can run more than once, and each run
     * registers these again.
     */
    private void setListeners() {

        //order details layout
        mStoreLocation.setLocationListener(this);

        if (isFromPayments()) {
            doneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoHomeAndClearHistory();
                }
            });
        }
    }

    /**
     * True exactly when the launching intent carries the payment flag; the flag's boolean value is
     * never read.
     */
    final boolean isFromPayments() {
        return getIntent().hasExtra(PAYMENT_SUCCEEDED_KEY);
    }

    /**
     * A null order marks a post-payment launch: the flag is set instead of the order, and the
     * screen then loads the newest order from history. CLEAR_TOP with SINGLE_TOP brings an
     * existing instance of this activity in the task to the front and finishes the activities
     * above it instead of stacking a new copy.
     */
    public static void start(Activity activity, Order order) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);
        if (order != null)
            intent.putExtra(ORDER_KEY, order);
        else
            intent.putExtra(PAYMENT_SUCCEEDED_KEY, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void showLocationDetails(RetailerLocation retailerLocation) {
        // Posting to the scroll view runs the scroll after the current UI work, so it reaches the
        // bottom of the content as laid out by then.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void selectLocation(RetailerLocation retailerLocation) {

    }

    /**
     * The details shown are looked up for the field order through the localized proxy, so order
     * must be set before calling; a null lookup leaves the screen unchanged.
     */
    final void setOrderDetailsAndUpdateUi(OrderDetails orderDetails) {
        mOrderDetails = PniProxy.getLocalized().getOrderDetails(order);
        if (mOrderDetails != null) {
            updateUi();
        }
    }

    @Subscribe
    public void OrderDetailsEventListener(final OrderDetailsEvent event) {
        // all UI update actions must run on same thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed first so both the error alert and the update path leave
                // no loading dialog behind.
                hideProgressDialog();

                if (event.getException() != null) {
                    showUserAlert(getString(R.string.pni_error_load_order_details_data));
                    return;
                }

                OrderDetails orderDetails = event.orderDetails;
                // Events for other orders, or arriving before order is known, are ignored;
                // matching compares the order's OrderNumber with the event's orderNumber.
                if (orderDetails != null && order != null
                        && order.OrderNumber.equals(event.orderDetails.orderNumber)) {
                    setOrderDetailsAndUpdateUi(orderDetails);
                    // Checkout success is reported to the cart tracker only for browser payments
                    // reached through the post-payment launch, and only when a tracker exists.
                    if (PniApp.getInstance().getRetailerConfig().payInBrowser() && isFromPayments()) {
                        AnalyticsCartTracker tracker = PniAnalytics.cartTracker();
                        if (tracker != null) {
                            tracker.trackCheckoutSuccess(event.orderDetails.orderNumber);
                        }
                    }
                }
            }
        });

    }

    @Subscribe
    public void orderHistoryUpdatedListener(final OrderHistoryUpdatedEvent event) {
        // all UI update actions must run on same thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opened without an order (after payment), the newest order of a successful,
                // non-empty history is shown; a screen opened with an order keeps it.
                if (order == null && event.getException() == null && Pni.get().getOrderHistory() != Collections.EMPTY_LIST && Pni
                        .get().getOrderHistory().size() > 0) {
                    order = Pni.get().getOrderHistory().get(0);
                    OrderDetails orderDetails = PniProxy.getLocalized().getOrderDetails(order);
                    setOrderDetailsAndUpdateUi(orderDetails);
                }
            }
        });
    }
}
