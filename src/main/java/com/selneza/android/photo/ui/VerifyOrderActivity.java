/*
 * Runs the order confirmation screen. It gathers the pickup or delivery choice, the store, pickup
 * contact details, billing and shipping addresses, membership number, promo code, delivery time
 * and card data into the OrderFinalizationData held in state, and sends that data to the server
 * cart through Pni.get().updateBillingInfo. Every server call is asynchronous: requests go out
 * through Pni or PniProxy, and results come back as Otto events to the @Subscribe methods, which
 * move to the UI thread and take the next step. Placing an order runs button click → validate →
 * terms dialog → onOk → placeOrder → BillingInfoEvent → checkoutOrStartUploading. From there it
 * either opens the upload screen and checks out when it returns, or checks out directly, or opens
 * a browser payment page. The static flags clearCart, resetCart and fetchDeliveryOptions hold
 * pending one-shot actions between lifecycle calls.
 */
package com.selneza.android.photo.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsCartTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.api.PniProxy;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.permissions.PniPermissionsManager;
import com.selneza.android.photo.ui.AddressEntry.AddressActivity;
import com.selneza.android.photo.ui.dialogs.UploadTACDialog;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.CreditCardInfoView;
import com.selneza.android.photo.ui.views.EditableFormView;
import com.selneza.android.photo.ui.views.MembershipNumberView;
import com.selneza.android.photo.ui.views.PickupOptionsView;
import com.selneza.android.photo.ui.views.PromoCodeView;
import com.selneza.android.photo.ui.views.RetailerLocationView;
import com.selneza.android.photo.ui.views.ServerCartView;
import com.selneza.android.photo.ui.views.ServiceTimeView;
import com.selneza.android.photo.ui.views.SpokeActivity;
import com.selneza.android.photo.ui.views.StoreHoursLayout;
import com.selneza.android.photo.ui.views.form_views.AddressFormView;
import com.selneza.android.photo.ui.views.form_views.BillingAddressFormView;
import com.selneza.android.photo.ui.views.form_views.PickupAddressFormView;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.android.photo.util.PromoCodeUtil;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.BillingInfoEvent;
import com.selneza.api.service.CartUpdateEvent;
import com.selneza.api.service.Order;
import com.selneza.api.service.PniRetailManager;
import com.selneza.api.service.cart.CartBatch;
import com.selneza.enums.LinkEnum;
import com.selneza.events.CartEvent;
import com.selneza.events.CheckoutEvent;
import com.selneza.events.ClearCartEvent;
import com.selneza.events.DeliveryOptionsEvent;
import com.selneza.events.GetPaymentUrlEvent;
import com.selneza.events.ImageContainerEvent;
import com.selneza.events.MembershipInfoEvent;
import com.selneza.events.PromoCodeEvent;
import com.selneza.interfaces.IFormData;
import com.selneza.interfaces.ResultCallback;
import com.selneza.model.Address;
import com.selneza.model.AtomProduct;
import com.selneza.model.CartTotal;
import com.selneza.model.DeliveryOption;
import com.selneza.model.OrderDetails;
import com.selneza.model.PaymentData;
import com.selneza.model.PickupInformation;
import com.selneza.model.ProductInstance;
import com.selneza.model.RetailerLocation;
import com.selneza.model.ServerCart;
import com.squareup.otto.Subscribe;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class VerifyOrderActivity extends MediaActivity implements UploadTACDialog.TACDialogListener, ServiceTimeView.IDeliveryOptionListener {
    private static final String TAG = VerifyOrderActivity.class.getSimpleName();
    /**
     * Bundle keys are prefixed with the class name so they stay separate from any keys the
     * superclass writes into the same Bundle; CHECKOUT_PENDING_KEY's string value differs from the
     * constant's name.
     */
    private static final String ORDER_STATE_KEY = TAG + ".ORDER_STATE_KEY";
    private static final String MEMBERSHIP_NUMBER_KEY = TAG + ".MEMBERSHIP_NUMBER_KEY";
    private static final String ALL_ITEMS_ADDED_KEY = TAG + ".ALL_ITEMS_ADDED_KEY";
    private static final String CHECKOUT_PENDING_KEY = TAG + ".CHECKOUT_STATE_KEY";
    private static final String APPLYING_PROMO_CODE_KEY = TAG + ".APPLYING_PROMO_CODE_KEY";
    /**
     * Set by startActivity and consumed by clearCart(), which resets it after asking for the
     * clear; billingInfoListener also reads it to decide between clearing and checking out, and a
     * successful login sets it to false.
     */
    static boolean clearCart = false;
    /**
     * Read once in onStart so the first start after startActivity can send default delivery-option
     * billing info before the cart is cleared.
     */
    private static boolean resetCart = false;

    /**
     * Set when a store location is chosen; the next onServerCartUpdated then asks the server for
     * delivery options once instead of reusing the cached list.
     */
    private static boolean fetchDeliveryOptions = false;

    StoreHoursLayout storeHoursLayout;
    PromoCodeView promoCodeView;
    RetailerLocationView pickupLocationView;
    ServerCartView mServerCart;
    RelativeLayout storeLocationLayout;
    MembershipNumberView membershipNumberView;
    PniSkinTextView placeOrderButton;
    CreditCardInfoView creditCardInfoView;
    RelativeLayout creditCardBottomLine;
    RelativeLayout creditCardTopLine;
    ViewGroup creditCardTitleLayout;
    PickupOptionsView pickupView;

    PickupAddressFormView pickupInfoForm;
    BillingAddressFormView billingAddressForm;
    EditableFormView shippingAddressForm;
    EditableFormView creditCardSummaryForm;
    ViewGroup subtotalLayout;
    PniSkinTextView quantitySubtotalTitle;
    PniSkinTextView totalPriceTv;
    private ServiceTimeView serviceTimeView;
    String membershipNumber;
    /**
     * Holds the order form data; restoreState creates it or reads it back from the Bundle, and
     * onSaveInstanceState refreshes it from the views before saving.
     */
    OrderFinalizationData state;
    /**
     * True from placeOrder until checkoutOrStartUploading consumes it; it makes the next
     * successful billing update lead to checkout instead of a cart refresh, and it survives
     * recreation through the Bundle.
     */
    Boolean checkoutPending = false;
    PniSkinTextView addMore;
    /**
     * Set when Place Order is pressed with a promo code in the field; promoCodeListener shows the
     * terms dialog after the promo is applied.
     */
    boolean deferTermsDialog = false;
    boolean applyingPromoCode = false;
    /**
     * Gates the place-order button; set by allItemsAddedToCartEvent or by Pni.get().isCartReady()
     * in onPostResume, and cleared whenever the cart is cleared.
     */
    boolean allCartItemsAdded = false;
    /**
     * Debounce timer for pickup-option changes: each change cancels it and schedules a new
     * one-second task.
     */
    Timer pickupOptionTimer = new Timer();
    /**
     * Id of the terms dialog currently shown; onOk places the order only when the confirmed dialog
     * matches it.
     */
    String termsDialogId = null;
    /**
     * Set after a browser payment returns with a status other than cancel or fail; the next cart
     * update is then tested for an empty cart, which is treated as a completed payment.
     */
    boolean redirectOnEmptyCart = false;
    private boolean isCartError = false;

    /**
     * Number of pending atom-type products still waiting on AtomGateway; the regular add-to-cart
     * starts only when it reaches zero.
     */
    int atomProductCount = 0;

    /**
     * Sets both static flags before launching, so the next onStart and billing-info result clear
     * the cart and refill it from the pending batches.
     */
    public static void startActivity(Activity act, int requestCode) {
        Intent intent = new Intent(act, VerifyOrderActivity.class);
        clearCart = true;
        resetCart = true;
        act.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_order_activity);
        // Views must exist before setListeners attaches to them; restoreState only fills fields,
        // and the views are filled from state later by SigninOrStart in onResume.
        inflateViews();
        setListeners();
        restoreState(savedInstanceState);
        // ORs ADJUST_RESIZE into the existing soft-input mode, keeping any state flags already
        // set, so the scrolling form shrinks above the keyboard instead of being covered by it.
        getWindow().setSoftInputMode(getWindow().getAttributes().softInputMode |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitle(R.string.pni_page_title_verify_order);
        populatehServerCartView();
    }
    /**
     * Does nothing unless the user is logged in and the static flag is set; resetting the flag
     * makes repeat calls from onStart and billingInfoListener no-ops. The server's ClearCartEvent
     * then triggers addProductsToCart in clearCartListener, and allCartItemsAdded is dropped so
     * the order button stays disabled until the cart is refilled.
     */
    final void clearCart() {
        if(Pni.get().isLoggedIn()) {
            if (clearCart) {
                allCartItemsAdded = false;
                Pni.get().clearCart();
                clearCart = false;
            }
        }
    }
    /**
     * Shows the cart lines only once every item has reached the server cart; before that the view
     * is left as it is.
     */
    private void populatehServerCartView() {
        if (Pni.get().state.allCartItemsAdded()) {
            mServerCart.setOrderDetails(getOrderDetails());
        }
    }
    /**
     * Fills in the retailer's default service-time option only when none is chosen, so a user
     * choice or a restored value wins.
     */
    private void setDefaultDeliveryOption() {
        if(state.deliveryOption == null) {
            state.deliveryOption = Pni.get().getDefaultDeliveryOption(PniApp.getInstance().getRetailerConfig().getDefaultServiceTime());
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        if(Pni.get().isLoggedIn()) {
            if (resetCart) {
                resetCart = false;
                setDefaultDeliveryOption();
                if (state.deliveryOption != null) {
                    setBillingInfoNoValidation();
                } else {
                    clearCart();
                }
            } else {
                clearCart();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        giveParentFocus();
        // Either fills the screen from state and the session or sends the user to login; the login
        // result comes back in onActivityResult.
        SigninOrStart();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Keeps the typed membership number so updateUi can put it back after resume instead of
        // the session value overwriting it.
        membershipNumber = membershipNumberView.getMembershipNumber();
    }
    @Override
    protected void onPostResume() {
        // Assigned before super.onPostResume runs, so the value is already set during that call;
        // it is true only when a server cart exists.
        validateOnResume = Pni.get().getServerCart() != null;
        super.onPostResume();
        // OR-assignment, so a true set earlier by allItemsAddedToCartEvent is never turned back to
        // false here.
        allCartItemsAdded |= Pni.get().isCartReady();
        placeOrderButton.setEnabled(isPlaceOrderReady());
    }
    @Override
    public void onBackPressed() {
        // Stops any outstanding item additions once the activity has started finishing.
        super.onBackPressed();
        Pni.get().stopAddingItemsToCart();
    }
    @Override
    protected void handleInvalidMedia(HashSet<String> mediaUrls) {
        if (Pni.get().isLoggedIn()) {
            showLoadingDialog();
            Pni.get().deleteInvalidCartItems(mediaUrls);
        }
    }
    @Override
    public void deleteInvalidMedia() {
        handleInvalidMedia(Pni.get().getInvalidMediaUrls());
    }
    @Override
    protected HashSet<String> getMediaUrlsToValidate() {
        return Pni.get().getBatchMediaUrls();
    }
    /**
     * Shows the permission-denied alert at most once after the store chooser returned
     * ACCESS_DENIED; the flag is cleared either way so the alert does not repeat.
     */
    private void testPermissions() {
        if (showLocationPermissionDenied) {
            if (PniPermissionsManager.getInstance().isPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    PniPermissionsManager.getInstance().isPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)) {
                showUserAlert(R.string.pni_location_permission_denied);
            }
            showLocationPermissionDenied = false;
        }
    }
    private boolean showLocationPermissionDenied = false;
    /**
     * Each optional value is read only when its key is present, so a Bundle written without it
     * leaves the field's default (false or null) in place.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            state = new OrderFinalizationData();
        } else {
            state = (OrderFinalizationData)savedInstanceState.getSerializable(ORDER_STATE_KEY);
            if(savedInstanceState.containsKey(MEMBERSHIP_NUMBER_KEY)) {
                membershipNumber = savedInstanceState.getString(MEMBERSHIP_NUMBER_KEY);
            }
            if(savedInstanceState.containsKey(ALL_ITEMS_ADDED_KEY)) {
                allCartItemsAdded = savedInstanceState.getBoolean(ALL_ITEMS_ADDED_KEY);
            }
            if (savedInstanceState.containsKey(APPLYING_PROMO_CODE_KEY)) {
                applyingPromoCode = savedInstanceState.getBoolean(APPLYING_PROMO_CODE_KEY);
            }
            if (savedInstanceState.containsKey(CHECKOUT_PENDING_KEY)) {
                checkoutPending = savedInstanceState.getBoolean(CHECKOUT_PENDING_KEY);
            }
        }
    }
    /**
     * Depends only on the cart being filled; form validity is checked when the button is clicked,
     * not here.
     */
    private boolean isPlaceOrderReady() {
        return allCartItemsAdded;
    }
    /**
     * Card data is kept only when payment is taken in the app and the order is not free, so free
     * and browser-paid orders store nothing.
     */
    protected void savePaymentData() {
        if (paymentRequired()) {
            //keep the entered card details in the order state
            state.paymentData = creditCardInfoView.getPaymentData();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        OrderFinalizationData state = this.state;
        state.pickupOption = pickupView.getPickupOption();
        state.pickupInfo = (PickupInformation)pickupInfoForm.getData();
        state.billingAddress = (Address)billingAddressForm.getData();
        state.shippingAddress = (Address)shippingAddressForm.getData();
        savePaymentData();
        outState.putBoolean(APPLYING_PROMO_CODE_KEY, applyingPromoCode);
        outState.putBoolean(CHECKOUT_PENDING_KEY, checkoutPending);
        outState.putSerializable(ORDER_STATE_KEY, state);
        outState.putBoolean(ALL_ITEMS_ADDED_KEY, allCartItemsAdded);
        // Read from the view rather than the field, so text typed since the last onPause is saved
        // too.
        outState.putString(MEMBERSHIP_NUMBER_KEY, membershipNumberView.getMembershipNumber());
    }

    /**
     * Required views use findViewAndThrowIfNull so a layout missing them fails at once; the rest
     * use plain findViewById. Store hours, credit-card summary, add-more and service time start
     * hidden, and the order button starts disabled until the cart is ready.
     */
    private void inflateViews() {
        pickupLocationView = (RetailerLocationView)findViewAndThrowIfNull(R.id.retailer_location_view);
        storeHoursLayout = (StoreHoursLayout)findViewAndThrowIfNull(R.id.store_hours_layout);
        mServerCart = (ServerCartView)findViewAndThrowIfNull(R.id.serverCart);
        promoCodeView = (PromoCodeView) findViewAndThrowIfNull(R.id.pniPromoCodeView);
        storeLocationLayout = (RelativeLayout)findViewAndThrowIfNull(R.id.pniStoreLocationLayout);
        membershipNumberView = (MembershipNumberView)findViewAndThrowIfNull(R.id.pniMembershipNumberView);
        placeOrderButton = (PniSkinTextView)findViewById(R.id.place_order);
        creditCardInfoView = (CreditCardInfoView)findViewAndThrowIfNull(R.id.pniCreditCardInfoView);
        creditCardInfoView.setScrollView((ScrollView)findViewAndThrowIfNull(R.id.root_view));
        creditCardBottomLine =
                (RelativeLayout)findViewAndThrowIfNull(R.id.placeOrderBottomLine);
        creditCardTopLine =
                (RelativeLayout)findViewAndThrowIfNull(R.id.placeOrderTopLine);

        pickupInfoForm = (PickupAddressFormView)findViewById(R.id.pniPickupInfoEditFormView);
        billingAddressForm = (BillingAddressFormView)findViewById(R.id.pniBillingAddressFormView);
        // Cast to AddressFormView but stored as the EditableFormView base type.
        shippingAddressForm = (AddressFormView)findViewById(R.id.pniShippingAddressFormView);
        creditCardSummaryForm = (EditableFormView)findViewById(R.id.pniCreditCardSummaryView);

        creditCardTitleLayout = (RelativeLayout)findViewById(R.id.pniPaymentFormTitleLayout);
        pickupView = (PickupOptionsView)findViewById(R.id.pickupView);
        subtotalLayout = (LinearLayout)findViewById(R.id.subtotalText);
        quantitySubtotalTitle = (PniSkinTextView)findViewAndThrowIfNull(R.id.quantitySubtotalTitle);
        totalPriceTv = (PniSkinTextView)findViewAndThrowIfNull(R.id.quantitySubtotal);
        serviceTimeView = (ServiceTimeView)findViewAndThrowIfNull(R.id.pniServiceTimeView);
        addMore = (PniSkinTextView)findViewById(R.id.pniAddMore);

        storeHoursLayout.setVisibility(View.GONE);
        creditCardSummaryForm.setVisibility(View.GONE);
        addMore.setVisibility(View.GONE);
        quantitySubtotalTitle.setText(getString(R.string.pni_total));
        placeOrderButton.setEnabled(false);
        if (!PniApp.getInstance().getRetailerConfig().promoCodeEnabled()) {
            promoCodeView.setVisibility(View.GONE);
        } else {
            // The promo view gets the root scroll view only when promo codes are enabled;
            // otherwise it is hidden and never scrolled.
            promoCodeView.setScrollView((ScrollView) findViewAndThrowIfNull(R.id.root_view));
        }
        serviceTimeView.setVisibility(View.GONE);
    }

    /**
     * Returns null unless Pni, its cart and the all-items-added flag are all present; otherwise
     * builds the details from the cart's items and Total.
     */
    private OrderDetails getOrderDetails() {
        OrderDetails.Builder orderDetailsBuilder = new OrderDetails.Builder();
        return (Pni.get() == null || Pni.get().state.getCart() == null ||
                !Pni.get().state.allCartItemsAdded()) ? null :
                orderDetailsBuilder.cartItems(Pni.get().state.getCart().items).
                        cartTotal(Pni.get().state.getCart().Total).build();
    }

    private void initCart() {
        OrderDetails orderDetails = getOrderDetails();
        mServerCart.setOrderDetails(orderDetails);
        // The price text changes only when the cart has a total; a null result leaves the old
        // text.
        if (orderDetails != null && orderDetails.cartTotal != null) {
            updateTotalPrice(orderDetails.cartTotal);
        }
    }

    /**
     * Formats the cart total as a double in the local currency; a null total leaves the text
     * unchanged.
     */
    final void updateTotalPrice(CartTotal cartTotal) {
        if (cartTotal != null) {
            totalPriceTv.setText(LocalizationUtil.
                    toLocalCurrency(Double.valueOf(cartTotal.Total.doubleValue())));
        }
    }

    /**
     * Runs after each successful cart refresh: it revalidates media, redraws the cart, re-enables
     * the order button and the promo Apply button (clearCartListener disabled Apply during
     * refill), and shows the new total. When service times are on and the cart links to delivery
     * options, it either fetches them once after a store change, with the result going to
     * DeliveryOptionsListener, or re-fills the selector from the cached list.
     */
    final void onServerCartUpdated() {
        validateMedia();
        populatehServerCartView();
        placeOrderButton.setEnabled(isPlaceOrderReady());
        if (PniApp.getInstance().getRetailerConfig().promoCodeEnabled()) {
            promoCodeView.setApplyButtonEnabled(true);
        }
        if(Pni.get().getServerCart() != null) {
            updateTotalPrice(Pni.get().getServerCart().Total);
        }
        if (PniApp.getInstance().getRetailerConfig().enableServiceTimes() &&
                Pni.get().getServerCart().Links.hasLink(LinkEnum.DELIVERY_OPTIONS)) {
            if (fetchDeliveryOptions) {
                fetchDeliveryOptions = false;
                Pni.get().getDeliveryOptions();
            } else {
                populateServiceTimeSelection();
            }
        }
        setElVisibility();
    }

    @Subscribe
    public void serverCartUpdated(final CartUpdateEvent event) {
        ((Activity)this).runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    if(event.getException() == null &&
                            event.getType().equals("cartUpdatedEvent")) {
                        if (redirectOnEmptyCart) {
                            redirectOnEmptyCart = false;
                            if (Pni.get().getServerCart().isEmpty()) {
                                //call to refresh cart returned empty cart.
                                //this indicates a successful checkout for cc payment
                                OrderDetailsActivity.start(VerifyOrderActivity.this, null);
                                finish();
                                Pni.get().postCheckout(true);
                            }
                        } else {
                            onServerCartUpdated();
                        }
                    }
                }
            });
    }
    /**
     * The session's membership number is used only when nothing has been typed or restored; the
     * session's data is then merged into state.
     */
    private void populateOrderData()  {
        if(Pni.get().getSession() != null) {
            if(TextUtils.isEmpty(membershipNumber))  {
                membershipNumber = Pni.get().getSession().MembershipNumber;
            }
        }
        if (state != null) {
            state.populateSessionData(Pni.get().state.getSession());
        }
    }

    /**
     * Shown for a cancel or back status from browser payment; the analytics call is skipped when
     * no cart tracker is configured.
     */
    private void notifyCheckoutCancelled() {
        showUserAlert(getString(R.string.pni_worldpay_payment_cancel_msg),
                CroutonStyleUtil.PniInfo);
        AnalyticsCartTracker pniCartTracker = PniAnalytics.cartTracker();
        if (pniCartTracker != null) {
            pniCartTracker.trackCheckoutCancelled();
        }
    }

    private boolean isPaymentSuccessful(String paymentStatus) {
        // Payment status checks compare the return URI's host with string resources; the scheme
        // check below tells whether the intent came from the browser payment flow at all.
        return getString(R.string.pni_worldpay_success).equals(paymentStatus);
    }

    private boolean isPaymentCancelled(String paymentStatus) {
        return getString(R.string.pni_worldpay_cancel).equals(paymentStatus) ||
                getString(R.string.pni_worldpay_back).equals(paymentStatus);
    }

    private boolean isPaymentFailed(String paymentStatus) {
        return getString(R.string.pni_worldpay_fail).equals(paymentStatus);
    }

    private boolean isPaymentError(String paymentStatus) {
        return getString(R.string.pni_worldpay_error).equals(paymentStatus);
    }

    private boolean isProcessingPayments(String scheme) {
        return getString(R.string.pni_worldpay_scheme).equals(scheme);
    }

    /**
     * launchBrowserForPayments sets this intent's data to the back status before leaving, so
     * returning without a new status counts as cancelled. A cancel or back status shows a notice,
     * fail shows an alert, and any other host under the payment scheme refreshes the cart.
     * serverCartUpdated then treats an empty cart as paid.
     */
    private void refreshCartIfProcessingPayments() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null &&
                isProcessingPayments(data.getScheme())) {
            String paymentStatus = data.getHost();
            if (isPaymentCancelled(paymentStatus)) {
                notifyCheckoutCancelled();
            } else if (isPaymentFailed(paymentStatus)) {
                showUserAlert(R.string.pni_checkout_fail);
                AnalyticsCartTracker pniCartTracker = PniAnalytics.cartTracker();
                if (pniCartTracker != null) {
                    pniCartTracker.trackCheckoutFail();
                }
            } else {
                redirectOnEmptyCart = true;
                Pni.get().clearCartContainers();
                PniProxy.getLocalized().refreshServerCart();
            }
        }
    }
    /**
     * Logged in: fills state from the session, pushes state into the views, selects the preferred
     * store for in-store pickup, restores a stored promo code and handles a return from browser
     * payment. setPreferredRetailerLocation repeats the same in-store and no-store check itself.
     * Not logged in: starts login instead.
     */
    private void SigninOrStart() {
        if(Pni.get().isLoggedIn()) {
            populateOrderData();
            updateUi();
            if (isInStorePickup() && !isPickupStoreSelected()) {
                setPreferredRetailerLocation();
            }
            setPromoCode();
            setPreferredRetailerLocation();
            refreshCartIfProcessingPayments();
        }
        else {
            LoginActivity.startAuthentication(this, RequestCodeConstants.LOGIN_REQUEST_CODE);
        }
    }

    /**
     * pickupOption stores the checked radio button id from the pickup RadioGroup, so it is
     * compared against the layout ids.
     */
    final boolean isInStorePickup() {
        return state.pickupOption == R.id.pickup_in_store;
    }

    private boolean isShipToHome() {
        return state.pickupOption == R.id.ship_to_home;
    }
    final boolean isPickupStoreSelected() {
        return state.retailerLocation != null;
    }
    private void setPromoCode() {
        if (PromoCodeUtil.containsPromoCode()) {
            promoCodeView.setPromoCode(PromoCodeUtil.getPromoCode());
        }
    }
    /**
     * Only for in-store pickup with no store chosen: uses the saved preferred store, which also
     * sets fetchDeliveryOptions, or clears the location view when none is saved.
     */
    private void setPreferredRetailerLocation() {
        if (isInStorePickup() && !isPickupStoreSelected()) {
            UserPrefs userPrefs = new UserPrefs();
            if (userPrefs.containsPreferredRetailLocation()) {
                setRetailerLocation(userPrefs.getPreferredRetailLocation());
            } else {
                pickupLocationView.setRetailerLocation(null);
            }
        }
    }

    private void savePreferredRetailLocation(RetailerLocation location) {
        UserPrefs userPrefs = new UserPrefs();
        userPrefs.setPreferredRetailLocation(location);
    }

    /**
     * Shows the loading dialog again if a checkout, promo apply or pending checkout outlived a
     * pause or recreation, because its result event is what hides the dialog. The state is then
     * pushed into every form, pickup and visibility are updated, and billing is validated without
     * the error dialog, with the result ignored.
     */
    private void updateUi() {
        if (Pni.get().isCheckingOut() ||
                applyingPromoCode ||
                checkoutPending) {
            showLoadingDialog();
        }
        pickupLocationView.setRetailerLocation(state.retailerLocation);
        if(state.pickupInfo != null) {
            pickupInfoForm.setData(state.pickupInfo);
        }
        if(state.billingAddress != null) {
            billingAddressForm.setData(state.billingAddress);
        }
        if (state.shippingAddress != null) {
            shippingAddressForm.setData(state.shippingAddress);
        }
        if(membershipNumber != null) {
            membershipNumberView.setMembershipNumber(membershipNumber);
        }
        if(storeHoursLayout != null) {
            storeHoursLayout.setRetailerLocation(state.retailerLocation);
        }
        creditCardInfoView.setPaymentData(state.paymentData);

        updatePickupOption();
        setElVisibility();
        validateBillingInfo(false);
        populateServiceTimeSelection();
    }

    /**
     * In-store shows the pickup info form and store section; ship-to-home shows the shipping form
     * only when the retailer enables it. Otherwise the pickup choice itself is hidden. The
     * use-shipping-for-billing switch is visible only for ship-to-home.
     */
    public void setPickupVisibility() {
        int pickupFormVisible = isInStorePickup() ? View.VISIBLE : View.GONE;
        int shippingAddressFormVisible = isShipToHome() ? View.VISIBLE : View.GONE;

        pickupInfoForm.setVisibility(pickupFormVisible);
        storeLocationLayout.setVisibility(pickupFormVisible);

        if (PniApp.getInstance().getRetailerConfig().enableShipToHome()) {
            shippingAddressForm.setVisibility(shippingAddressFormVisible);
            pickupView.setVisibility(View.VISIBLE);
        } else {
            shippingAddressForm.setVisibility(View.GONE);
            pickupView.setVisibility(View.GONE);
            billingAddressForm.setElVisibility(false);
        }
        billingAddressForm.setSwitchVisibility(isShipToHome());
    }
    private void setClubcardVisibility() {
        int visibility = PniApp.getInstance().getRetailerConfig().showClubcard() ?
                View.VISIBLE : View.GONE;
        membershipNumberView.setVisibility(visibility);
    }
    private boolean payInBrowser() {
        return PniApp.getInstance().getRetailerConfig().payInBrowser();
    }
    /**
     * The card views follow paymentRequired. The billing address is always shown when paying in
     * the browser, because that path validates it too; otherwise it appears and disappears with
     * the card views.
     */
    final void setPaymentVisibility() {
        int visibility = paymentRequired() ? View.VISIBLE : View.GONE;

        creditCardInfoView.setVisibility(visibility);
        creditCardBottomLine.setVisibility(visibility);
        creditCardTopLine.setVisibility(visibility);
        creditCardTitleLayout.setVisibility(visibility);
        if (payInBrowser()) {
            billingAddressForm.setVisibility(View.VISIBLE);
        } else {
            billingAddressForm.setVisibility(visibility);
        }
    }
    /**
     * Recomputes every visibility group; called after state or cart changes because each group
     * reads different config and state values.
     */
    final void setElVisibility() {
        setPickupVisibility();
        setClubcardVisibility();
        setPaymentVisibility();
        setServiceTimeVisibility();
    }

    /**
     * Syncs the radio group to state. For delivery it restores the use-shipping-for-billing check
     * from state, and for in-store it passes false to the billing form's setElVisibility.
     */
    private void updatePickupOption() {
        if (isInStorePickup()) {
            pickupView.pickupInStore();
            billingAddressForm.setElVisibility(false);
        } else {
            pickupView.deliverToHome();
            billingAddressForm.setChecked(state.useShippingForBilling);
        }
        setPickupVisibility();
        setServiceTimeVisibility();
    }
    public void setPickupOption(int pickupOption) {
        state.pickupOption = pickupOption;
        updatePickupOption();
    }
    /**
     * Service times appear only for in-store pickup when at least one delivery option is cached;
     * an empty list hides them for either choice.
     */
    public void setServiceTimeVisibility() {
        if (Pni.get().state.getDeliveryOptions().isEmpty()) {
            serviceTimeView.setVisibility(View.GONE);
        } else {
            serviceTimeView.setVisibility(
                    isInStorePickup() ? View.VISIBLE : View.GONE);
        }
    }
    final void clearFocus() {
        membershipNumberView.clearMembershipTvFocus();
        creditCardInfoView.clearFocus();
    }

    /**
     * TimerTask.run executes on the Timer's own thread, so the work is posted to the UI thread
     * before touching views.
     */
    class PickupTimerTask extends TimerTask {
        final VerifyOrderActivity activity;

        PickupTimerTask(VerifyOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.handlePickupTimerDone();
                }
            });
        }
    }
    /**
     * Sends billing info with alerts suppressed once the pickup choice has stopped changing for
     * the debounce delay.
     */
    final void handlePickupTimerDone() {
        //if the user changes the pickup option and then pauses,
        //update billing info
        setBillingInfo(false);
    }
    private void setListeners() {
        // A pickup change updates state and visibility, marks the cart as pending and shows the
        // current total. When the cart is filled, the billing update is debounced: flipping the
        // option twice within one second cancels the first task, so only one updateBillingInfo is
        // sent. A cancelled java.util.Timer cannot schedule again, so a new Timer is created each
        // time.
        pickupView.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        setPickupOption(checkedId);
                        setElVisibility();
                        mServerCart.setPending(true);
                        if (mServerCart != null) {
                            updateTotalPrice(mServerCart.getCartTotal());
                        }
                        if (allCartItemsAdded) {
                            if (pickupOptionTimer != null) {
                                pickupOptionTimer.cancel();
                            }
                            pickupOptionTimer = new Timer();
                            pickupOptionTimer.schedule(
                                    new PickupTimerTask(VerifyOrderActivity.this),
                                    1000L);
                        }
                    }
                });
        pickupLocationView.setOnClickListener(new ClickPickupStore(this));
        // Opens the store chooser with the current location; the result arrives as
        // PICKUP_LOCATION_REQUEST_CODE.
        pickupLocationView.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearFocus();
                        ChooseStoreActivity.start(VerifyOrderActivity.this,
                                RequestCodeConstants.PICKUP_LOCATION_REQUEST_CODE,
                                pickupLocationView.getLocation());
                    }});

        promoCodeView.setPromoListener
                (new PromoCodeView.IPromoCodeListener() {
                    @Override
                    public void applyPromo(String promoCode) {
                        applyPromoCode(promoCode);
                    }
                });

        // Each edit button opens its edit screen with the current state value and edit mode;
        // onActivityResult writes the returned data back into state.
        pickupInfoForm.setInteractionListener(new EditableFormView.InteractionListener() {
            @Override
            public void editButtonClicked(IFormData data,
                                          EditableFormView.EditMode mode) {
                clearFocus();
                PickupInfoActivity.start(VerifyOrderActivity.this,
                        PickupInfoActivity.class,
                        state.pickupInfo,
                        getString(R.string.pni_pickup_info),
                        mode,
                        RequestCodeConstants.PICKUP_INFO_REQUEST_CODE);
            }
        });
        billingAddressForm.setInteractionListener(new BillingAddressFormView.InteractionListener() {
            @Override
            public void editButtonClicked(IFormData data,
                                          EditableFormView.EditMode mode) {
                clearFocus();
                AddressActivity.start(VerifyOrderActivity.this,
                        AddressActivity.class,
                        state.billingAddress,
                        getString(R.string.pni_billing_address),
                        mode,
                        RequestCodeConstants.BILLING_ADDRESS_REQUEST_CODE);
            }

            // Records the switch in state and sends billing info quietly, but only once the cart
            // is filled, since the server cart must hold every item first.
            @Override
            public void shippingAddressChecked(boolean useShippingForBilling) {
                state.useShippingForBilling = useShippingForBilling;
                if (allCartItemsAdded) {
                    setBillingInfo(false);
                }
            }
        });
        shippingAddressForm.setInteractionListener(new EditableFormView.InteractionListener() {
            @Override
            public void editButtonClicked(IFormData data,
                                          EditableFormView.EditMode mode) {
                clearFocus();
                AddressActivity.start(VerifyOrderActivity.this,
                        AddressActivity.class,
                        state.shippingAddress,
                        getString(R.string.pni_shipping_address),
                        mode,
                        RequestCodeConstants.SHIPPING_ADDRESS_REQUEST_CODE);
            }
        });

        // Validates with alerts. With an empty promo field it shows the terms dialog straight
        // away; otherwise it applies the code first, and promoCodeListener shows the terms dialog
        // on success. On failure it only clears focus and hides the keyboard.
        placeOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate(true)) {
                    if (promoCodeView.isEmpty()) {
                        termsDialogId = showTermsDialog();
                    } else {
                        //apply the promo code, then show the terms dialog
                        deferTermsDialog = true;
                        applyPromoCode(promoCodeView.getPromoCode());
                    }
                } else {
                    clearFocus();
                    hideKeyboard();
                }
            }
        });
        serviceTimeView.setListener(this);
    }

    /**
     * An empty code is ignored. applyingPromoCode stays true until the PromoCodeEvent arrives and
     * is saved across recreation, so updateUi can show the loading dialog again.
     */
    final void applyPromoCode(String promoCode) {
        if (!TextUtils.isEmpty(promoCode)) {
            applyingPromoCode = true;
            Pni.get().applyPromoCodeToCart(promoCode);
            showLoadingDialog();
        }
    }

    /**
     * Sets checkoutPending so the next successful billing update proceeds to checkout. With the
     * membership field enabled and filled, the number is applied first: MembershipInfoEvent →
     * setBillingInfo(true) → BillingInfoEvent. Otherwise billing is sent directly. The cart's own
     * progress indicator is turned off while the loading dialog covers the screen;
     * checkoutListener turns it back on.
     */
    private void placeOrder() {
        String membershipNumber = membershipNumberView.getMembershipNumber();
        checkoutPending = true;
        mServerCart.setShowProgress(false);
        showLoadingDialog();
        if (PniApp.getInstance().getRetailerConfig().showClubcard() &&
                !TextUtils.isEmpty(membershipNumber)) {
            Pni.get().applyMembershipNumberToCart(membershipNumber);
        } else {
            setBillingInfo(true);
        }
    }
    @Override
    public void onOk(View view, String dialogID) {
        if (termsDialogId != null && termsDialogId.equals(dialogID)) {
            placeOrder();
            termsDialogId = null;
        }
        //fill in the promo code from the push dialog
        if (dialogID.equals(pushDialogId) &&
                promoCode != null) {
            promoCodeView.setPromoCode(promoCode);
        }
        super.onOk(view, dialogID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case RequestCodeConstants.PICKUP_LOCATION_REQUEST_CODE:
            if (resultCode == Activity.RESULT_OK) {
                RetailerLocation location =
                        (RetailerLocation)data.getSerializableExtra(ChooseStoreActivity.LOCATION_KEY);
                savePreferredRetailLocation(location);
                setRetailerLocation(location);
                Pni.get().setPickupLocation(state.retailerLocation);
            } else if (resultCode == RequestCodeConstants.ACCESS_DENIED) {
                showLocationPermissionDenied = true;
            }
            break;
        case RequestCodeConstants.PICKUP_INFO_REQUEST_CODE:
            if (resultCode == Activity.RESULT_OK) {
                state.pickupInfo =
                        (PickupInformation)data.getSerializableExtra(SpokeActivity.FORM_DATA_KEY);
                Pni.get().setClientBillingInfo(state.toBillingInfo());
            }
            break;
        case RequestCodeConstants.BILLING_ADDRESS_REQUEST_CODE:
            if (resultCode == Activity.RESULT_OK) {
                state.billingAddress = (Address)data.getSerializableExtra(SpokeActivity.FORM_DATA_KEY);
                billingAddressForm.setData(state.billingAddress);
                setBillingInfo(true);
            }
            break;
        case RequestCodeConstants.SHIPPING_ADDRESS_REQUEST_CODE:
            if (resultCode == Activity.RESULT_OK) {
                state.shippingAddress = (Address)data.getSerializableExtra(SpokeActivity.FORM_DATA_KEY);
                shippingAddressForm.setData(state.shippingAddress);
                setBillingInfo(true);
            }
            break;
        case RequestCodeConstants.LOGIN_REQUEST_CODE:
            if(Pni.get().isLoggedIn()) {
                // A successful login drops the pending clear, so onStart and billing events leave
                // the cart as it is.
                clearCart = false;
            }
            else  {
                setResult(RESULT_CANCELED);
                finish();
            }
            break;
        case RequestCodeConstants.UPLOAD_REQUEST_CODE:
            if (resultCode == Activity.RESULT_OK) {
                if (paymentRequired()) {
                    checkout(state.paymentData, new CheckoutResultListener(this));
                } else {
                    checkout(null, new CheckoutResultListener(this));
                }
            }
            break;
        default:
            Log.w(TAG, "unknown result from activity: " + requestCode);
            break;
        }
    }

    /**
     * Payment is required only when the retailer takes payment in the app and the state's order is
     * not free; example: a free order needs no card even with in-app payment on.
     */
    private boolean paymentRequired() {
        return PniApp.getInstance().getRetailerConfig().payInApp() && !state.isOrderFree();
    }
    /**
     * Re-checks the card fields before checkout and aborts with an alert if they are invalid; when
     * no payment is needed, paymentData stays null.
     */
    private void checkout() {
        PaymentData paymentData = null;
        if (paymentRequired()) {
            if (!creditCardInfoView.validate()) {
                showUserAlert(getString(R.string.pni_enter_valid_payment_info));
                return;
            }
            paymentData = creditCardInfoView.getPaymentData();
        }
        checkout(paymentData, new CheckoutResultListener(this));
    }
    /**
     * Free orders and retailers without browser payment check out directly with the listener.
     * Otherwise the server is asked for a payment URL, and PaymentsUrlListener opens the browser.
     * Example: browser payment on and total above zero → redirect; same config with a free order →
     * direct checkout. The loading dialog is hidden by checkoutListener or PaymentsUrlListener.
     */
    private void checkout(PaymentData paymentData, CheckoutResultListener resultListener) {
        if (state.isOrderFree() || !PniApp.getInstance().getRetailerConfig().payInBrowser()) {
            Pni.get().checkout(paymentData, resultListener);
        } else {
            Pni.get().getPaymentsRedirectUrl();
        }
        showLoadingDialog();
        AnalyticsCartTracker cartTracker = PniAnalytics.cartTracker();
        if (cartTracker != null) {
            cartTracker.trackCheckoutStart(Pni.get().getServerCart());
        }
    }

    /**
     * Called after billing info is accepted: a pending order moves on to upload or checkout, and
     * otherwise the screen refreshes from the cart.
     */
    final void checkoutOrRefreshCart() {
        if(checkoutPending) {
            checkoutOrStartUploading();
        }
        else {
            onServerCartUpdated();
        }
    }
    /**
     * Used from onStart to send the default delivery option without checking the forms, because
     * the user has not filled them in yet.
     */
    private void setBillingInfoNoValidation() {
        mServerCart.showCartTotalProgress();
        Pni.get().updateBillingInfo(state.toBillingInfo());
    }
    /**
     * Sends billing info only when the forms validate, so invalid input sends nothing and no
     * BillingInfoEvent follows. The cart-total spinner is skipped during checkout because the
     * loading dialog already covers the screen.
     */
    public void setBillingInfo(boolean validate) {
        if (validateBillingInfo(validate)) {
            if (!checkoutPending) {
                mServerCart.showCartTotalProgress();
            }
            Pni.get().updateBillingInfo(state.toBillingInfo());
        }
    }
    /**
     * The form's own message wins and is shown even when show is false; the default message
     * appears only when there is no form message and show is true. Example: empty message and show
     * false → no alert.
     */
    private void setFormErrorAlert(boolean show, String errorMsg, String title, String defaultMsg) {
        if (!errorMsg.isEmpty()) {
            showUserAlert(title + ": " + errorMsg);
        } else if (show) {
            showUserAlert(defaultMsg);
        }
    }
    /**
     * In-store needs a chosen store, plus a valid billing address when paying in the app or in the
     * browser. Ship-to-home always checks the shipping address, and checks billing only when
     * paying and not reusing the shipping address. With neither option selected it returns true.
     * Checks do not return early, so every relevant form is validated.
     */
    private boolean validateBillingInfo(boolean errorDialog) {
        boolean isValid = true;
        if(isInStorePickup())  {
            if(isPickupStoreSelected() == false)  {
                if (errorDialog) {
                    showUserAlert(getString(R.string.pni_select_pickup_store_location));
                }
                isValid = false;
            }
            if ((paymentRequired() || payInBrowser())  && !billingAddressForm.validate()) {
                if (errorDialog) {
                    setFormErrorAlert(errorDialog,
                            billingAddressForm.getErrorMessage(),
                            getString(R.string.pni_billing_address),
                            getString(R.string.pni_enter_valid_billing_address));
                }
                isValid = false;
            }
        } else if (isShipToHome()) {
            if (!shippingAddressForm.validate()) {
                setFormErrorAlert(errorDialog,
                        shippingAddressForm.getErrorMessage(),
                        getString(R.string.pni_shipping_address),
                        getString(R.string.pni_enter_valid_shipping_address));
                isValid = false;
            }
            if ((PniApp.getInstance().getRetailerConfig().payInApp() || payInBrowser())
                    && !state.useShippingForBilling) {
                if (!billingAddressForm.validate()) {
                    setFormErrorAlert(errorDialog,
                            billingAddressForm.getErrorMessage(),
                            getString(R.string.pni_billing_address),
                            getString(R.string.pni_enter_valid_billing_address));
                    isValid = false;
                }
            }
        }
        return isValid;
    }
    /**
     * When quiet, the card view's error marks are cleared instead of left showing, but the result
     * is still false.
     */
    private boolean validatePayment(boolean errorDialog) {
        boolean isValid = true;
        if (paymentRequired() && !creditCardInfoView.validate()) {
            if (errorDialog) {
                showUserAlert(getString(R.string.pni_enter_valid_payment_info));
            } else {
                creditCardInfoView.clearErrors();
            }
            isValid = false;
        }
        return isValid;
    }
    private boolean validatePickupInfo(boolean errorDialog) {
        boolean isValid = true;
        if (isInStorePickup()) {
            if(!pickupInfoForm.validate()) {
                setFormErrorAlert(errorDialog,
                        pickupInfoForm.getErrorMessage(),
                        getString(R.string.pni_pickup_info),
                        getString(R.string.pni_enter_valid_pickup_info));
                isValid = false;
            }
        }
        return isValid;
    }
    private boolean validateMembershipNumber(boolean errorDialog) {
        boolean isValid = true;
        if (PniApp.getInstance().getRetailerConfig().showClubcard()) {
            isValid = membershipNumberView.validate(errorDialog);
            if (!isValid && errorDialog) {
                showUserAlert(getString(R.string.pni_invalid_membership_number_verbose),
                        CroutonStyleUtil.PniAlert);
            }
        }
        return isValid;
    }

    /**
     * && short-circuits, so checking stops at the first failing group and at most one group's
     * alert appears per click. Example: billing fails → membership, payment and pickup info are
     * not checked.
     */
    final boolean validate(boolean errorDialog) {
        boolean isValid = validateBillingInfo(errorDialog) &&
                validateMembershipNumber(errorDialog) &&
                validatePayment(errorDialog) &&
                validatePickupInfo(errorDialog);
        return isValid;
    }

    public RetailerLocation getRetailerLocation() {
        return state.retailerLocation;
    }

    /**
     * With uploads outstanding, the dialog is hidden, card data is copied into state for the
     * UPLOAD result, and the upload screen opens; otherwise checkout runs now. The flag is cleared
     * first so a second billing event cannot start this twice.
     */
    private void checkoutOrStartUploading() {
        if(checkoutPending) {
            checkoutPending = false;
            if(Pni.get().state.getContainerManager().getTotalUploads() > 0) {
                hideProgressDialog();
                savePaymentData();
                // Replaces any payment-return URI so refreshCartIfProcessingPayments ignores it on
                // resume, because a bare number has no URI scheme.
                getIntent().setData(Uri.parse(Integer.toString(RequestCodeConstants.UPLOAD_REQUEST_CODE)));
                UploadProgressActivity.start(VerifyOrderActivity.this,
                        RequestCodeConstants.UPLOAD_REQUEST_CODE);
                AnalyticsCartTracker cartTracker = PniAnalytics.cartTracker();
                if (cartTracker != null) {
                    cartTracker.trackCheckoutUploadStart();
                }
            } else {
                checkout();
            }
        }
    }
    @Subscribe
    public void billingInfoListener(final BillingInfoEvent event) {
        if(event.getType().equals(
                "pniBillingInfoUpdatedEvent")) {
            ((Activity)this).runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(event.getException() == null) {
                                Pni.get().setClientBillingInfo(VerifyOrderActivity.this.state.toBillingInfo());
                                if (clearCart) {
                                    clearCart();
                                } else {
                                    checkoutOrRefreshCart();
                                }
                            }
                            else {
                                showUserAlert(event, CroutonStyleUtil.PniAlert);
                            }
                        }
                    });
        }
    }

    /**
     * Feeds checkout success or failure to analytics only; the screen reacts to the CheckoutEvent
     * in checkoutListener.
     */
    class CheckoutResultListener implements PniRetailManager.CheckoutResultListener {
        final VerifyOrderActivity activity;
        CheckoutResultListener(VerifyOrderActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onSuccess(ServerCart cart, Order order) {
            AnalyticsCartTracker cartTracker = PniAnalytics.cartTracker();
            if (cartTracker != null) {
                cartTracker.trackCheckoutSuccess(cart, order.OrderNumber);
            }
        }
        @Override
        public void onError() {
            AnalyticsCartTracker cartTracker = PniAnalytics.cartTracker();
            if (cartTracker != null) {
                cartTracker.trackCheckoutFail();
            }
        }
    }

    @Subscribe
    public void checkoutListener(final CheckoutEvent event) {
        ((Activity)this).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                mServerCart.setShowProgress(true);
                if(event.getException() == null) {
                    CheckoutActivity.start(VerifyOrderActivity.this, event.getOrder());
                    finish();
                }
                else {
                    setResult(Activity.RESULT_CANCELED);
                    showUserAlert(event, CroutonStyleUtil.PniAlert);
                }
            }
        });
    }
    @Subscribe
    public void promoCodeListener(final PromoCodeEvent event) {
        ((Activity)this).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String attemptedPromoCode = PromoCodeUtil.getPromoCode();
                hideProgressDialog();
                setPaymentVisibility();
                promoCodeView.clearPromoCode();
                String eventType = event.getType();
                if ("applyPromoSuccessEvent".equals(eventType)) {
                    PniProxy.getLocalized().refreshServerCart();
                    AnalyticsCartTracker cartTracker = PniAnalytics.cartTracker();
                    if (cartTracker != null) {
                        cartTracker.trackPromoCodeApplied(event.getPromoCode());
                    }
                    if (deferTermsDialog) {
                        deferTermsDialog = false;
                        termsDialogId = showTermsDialog();
                    }
                } else if ("applyPromoFailEvent".equals(eventType) ||
                        "invalidPromoCode".equals(eventType)) {
                    AnalyticsCartTracker cartTracker = PniAnalytics.cartTracker();
                    if (cartTracker != null) {
                        cartTracker.trackPromoCodeFailed();
                    }
                }
                applyingPromoCode = false;
                if (!TextUtils.isEmpty(attemptedPromoCode) &&
                        event.getPromoCode().equals(attemptedPromoCode)) {
                    PromoCodeUtil.clearPromoCode();
                }
            }
        });
    }
    /**
     * Null is ignored, so a missing preference never erases a chosen store; a new store also asks
     * the next cart update to fetch delivery options.
     */
    private void setRetailerLocation(RetailerLocation location) {
        if(location != null) {
            state.setRetailerLocation(location);
            pickupLocationView.setRetailerLocation(location);
            storeHoursLayout.setRetailerLocation(location);
            fetchDeliveryOptions = true;
        }
    }

    /**
     * Stores the chosen service time and sends it with alerts enabled, because the user picked it
     * explicitly.
     */
    private void setDeliveryOption(DeliveryOption option) {
        state.deliveryOption = option;
        setBillingInfo(true);
    }

    /**
     * Needs more than one option, since zero or one leaves nothing to choose; example: size 1
     * leaves the selector untouched. A default is set before selecting so the view always has a
     * value.
     */
    final void populateServiceTimeSelection() {
        if (Pni.get().state.getDeliveryOptions().size() > 1) {
            setDefaultDeliveryOption();
            serviceTimeView.setDeliveryOptions(Pni.get().state.getDeliveryOptions());
            serviceTimeView.setSelectedDeliveryOption(state.deliveryOption);
        }
    }

    @Subscribe
    public void containerListener(final ImageContainerEvent event) {
        ((Activity)this).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(event.getType().equals("albumFailed")) {
                    showUserAlert(getString(R.string.pni_error_image_container_album_failed), CroutonStyleUtil.PniAlert);
                }
                else if(event.getType().equals("createImageContainerFailed")) {
                    showUserAlert(getString(R.string.pni_error_image_container_failed), CroutonStyleUtil.PniAlert);
                }
            }
        });
    }
    @Subscribe
    public void cartEventListener(final CartEvent event) {
        ((Activity)this).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(event.getException() == null) {
                    if(event.getType().equals(
                            "deleteInvalidItemsFailEvent")) {
                        showUserAlert(getString(R.string.pni_invalid_cart_items_delete_error),
                                CroutonStyleUtil.PniAlert);
                    }
                    else if(event.getType().equals(
                            "deleteInvalidItemsSuccessEvent")) {
                        PniProxy.getLocalized().refreshServerCart();
                    }
                    else if(event.getType().equals(
                            "addProductToCartFailEvent")) {
                        showUserAlert(getString(R.string.pni_error_add_product_to_cart_fail),
                                CroutonStyleUtil.PniAlert, 5000);
                    } else if (event.getType().equals(
                            "allItemsAddedToCartEvent")) {
                        allCartItemsAdded = true;
                        if (isInStorePickup() && isPickupStoreSelected()) {
                            Pni.get().setPickupLocation(state.retailerLocation);
                        }
                    }
                }
                else {
                    showUserAlert(event, CroutonStyleUtil.PniAlert);
                }
                hideProgressDialog();
            }
        });
    }
    @Subscribe
    public void applyMembershipNumberListener(final MembershipInfoEvent event) {
        ((Activity)this).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getException() == null) {
                    setBillingInfo(true);
                }
            }
        });
    }

    @Subscribe
    public void clearCartListener(final ClearCartEvent event) {
        ((Activity)this).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getException() == null) {
                    if (PniApp.getInstance().getRetailerConfig().promoCodeEnabled()) {
                        promoCodeView.setApplyButtonEnabled(false);
                    }
                    addProductsToCart();
                } else {
                    showUserAlert(event, CroutonStyleUtil.PniAlert);
                }
            }
        });
    }
    @Subscribe
    public void DeliveryOptionsListener(final DeliveryOptionsEvent event) {
        ((Activity)this).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getException() == null) {
                    populateServiceTimeSelection();
                    setServiceTimeVisibility();
                }
            }
        });
    }
    @Subscribe
    public void PaymentsUrlListener(final GetPaymentUrlEvent event) {
        ((Activity)this).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                if (event.getException() == null) {
                    launchBrowserForPayments(event.getUrl());
                }
            }
        });
    }

    @Override
    public long getTotalUploadSizeBytes() {
        return Pni.get().getTotalUploadSize();
    }
    @Override
    public void deliveryOptionSelected(DeliveryOption option) {
        setDeliveryOption(option);
    }

    @Override
    public void serviceTimeInfoClicked() {
        showServiceTimeDialog();
    }
    /**
     * Sets this activity's intent data to the back status before leaving, so coming back without a
     * new status is handled as cancelled in refreshCartIfProcessingPayments.
     */
    final void launchBrowserForPayments(String url) {
        Intent intent = getIntent();
        intent.setData(Uri.parse(getString(R.string.pni_worldpay_scheme) + "://" +
                getString(R.string.pni_worldpay_back)));
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(browserIntent);
    }

    /**
     * True only when no atom products are outstanding; the regular cart fill waits for this.
     */
    final boolean allAtomProductsAdded() {
        return (atomProductCount == 0);
    }

    /**
     * Counts pending atom products across every batch; example: batches with 2 and 1 such
     * instances give 3.
     */
    private void setAtomProductCount() {
        int productCount = 0;
        for (CartBatch batch : Pni.get().state.getCartBatches()) {
            for (ProductInstance instance : batch.getPending()) {
                if (instance.product.isAtomProduct()) {
                    productCount++;
                }
            }
        }
        atomProductCount = productCount;
    }
    /**
     * Sends each pending atom product to AtomGateway. Success is handled on the UI thread: it
     * notifies the instance's callback, decrements the counter, and after the last success starts
     * the regular cart fill. Failure passes AtomError's message, or a default naming the product,
     * to the instance's callback and does not decrement, so the regular fill starts only if every
     * atom product succeeds.
     */
    private void addAtomProductsToCart() {
        for (final CartBatch batch : Pni.get().state.getCartBatches()) {
            for (final ProductInstance instance : batch.getPending()) {
                if (instance.product.isAtomProduct()) {
                    AtomProduct atomProduct = (AtomProduct) instance.product;
                    AtomGateway atomGateway = AtomGateway.getInstance();
                    atomGateway.addAtomProductToCart(atomProduct.getProjectId(), batch, instance, new AtomCommandCallback() {
                        @Override
                        public void success(AtomCommand atomCommand, Object o) {
                            VerifyOrderActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ResultCallback callback = batch.getResultCallback(instance);
                                    if (callback != null) {
                                        callback.success();
                                    }
                                    atomProductCount--;
                                    if (allAtomProductsAdded()) {
                                        Pni.get().state.startAddingItemsToCart(new CartBatch.MediaFoundCallback() {
                                            @Override
                                            public void onSuccess() {
                                                //nothing to do here
                                            }

                                            @Override
                                            public void onFailure() {
                                                showUserAlert(R.string.pni_error_add_cart_fail_invalid_media);
                                            }
                                        });
                                    }
                                }
                            });

                        }

                        @Override
                        public void failure(AtomError atomError) {
                            ResultCallback callback = batch.getResultCallback(instance);
                            if (callback != null) {
                                String msg = "Failed to add product to cart: " + instance.product.Name;
                                if (atomError != null && atomError.getErrorMessage() != null) {
                                    msg = atomError.getErrorMessage();
                                }
                                callback.failure(msg);
                            }
                        }
                    });
                }
            }
        }
    }
    /**
     * Counts atom products first; with none, the regular fill starts at once, and invalid media
     * shows an alert.
     */
    final void addProductsToCart() {
        setAtomProductCount();
        if (allAtomProductsAdded()) {
            Pni.get().state.startAddingItemsToCart(new CartBatch.MediaFoundCallback() {
                @Override
                public void onSuccess() {
                    //nothing to do here
                }
                @Override
                public void onFailure() {
                    showUserAlert(R.string.pni_error_add_cart_fail_invalid_media);
                }
            });
        } else {
            addAtomProductsToCart();
        }
    }
}
