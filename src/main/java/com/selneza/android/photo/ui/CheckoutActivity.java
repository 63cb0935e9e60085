/*
 * Shows the order-complete screen for an Order passed in by start(). On a fresh launch, onCreate
 * clears the cart, raises the review-dialog order count and marks the order complete, then waits
 * for bus events. clearCartListener records the result and requests the order details;
 * OrderDetailsEventListener stores them and rebuilds the per-product promise-time rows, which
 * PromiseTimeAdapter reads straight from promiseTimeList. Promise-time text depends on spoke
 * locations loaded from resources, the retailer's hardcoded-promise-time setting and each
 * product's DateRange. If the checkout address differs from the session address, a yes/no dialog
 * offers to update it, and a successful AddressUpdateEvent stores the new address in the session
 * and requests the details again.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.accessibility.AccessibilityDispatcher;
import com.selneza.android.photo.api.PniProxy;
import com.selneza.android.photo.model.PromiseTimeVo;
import com.selneza.android.photo.model.SpokeLocationVo;
import com.selneza.android.photo.ui.dialogs.BasePniDialog;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.PromiseTimeRow;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.ProductUtils;
import com.selneza.android.photo.util.UserPrefs;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Order;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.events.AddressUpdateEvent;
import com.selneza.events.ClearCartEvent;
import com.selneza.events.OrderDetailsEvent;
import com.selneza.model.Address;
import com.selneza.model.DateRange;
import com.selneza.model.OrderDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckoutActivity extends BasePniDialogActivity {

    TextView mOrderNumberTv;
    PniSkinTextView mDoneButton;
    PniSkinTextView mOrderDetailsButton;

    Order mOrder;

    PromiseTimeAdapter promiseTimeAdapter;
    /**
     * Rows shown by PromiseTimeAdapter; setOrderPromiseTime replaces the whole list, and the
     * adapter picks up the new one because it reads this field on every call.
     */
    List<PromiseTimeVo> promiseTimeList;

    ListView promiseTimeListView;

    /**
     * Null until OrderDetailsEventListener delivers it or onCreate restores it from saved state;
     * most promise-time and details-button logic checks for null first.
     */
    OrderDetails mOrderDetails;
    /**
     * Id of the address-change dialog, kept so onOk can tell that dialog apart from any other
     * dialog.
     */
    String addressChangeDialogId;
    List<SpokeLocationVo> spokeLocations;

    // If the cart is cleared due to order placed or not
    boolean cartCleared = false;

    OrderFinalizationData state;

     /**
      * Back does nothing here, because the order is already placed and the cart cleared; the Done
      * button is the way out, and it also clears the billing info.
      */
     @Override
     public void onBackPressed() {
         // no going back
     }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPushDialog = false;

        setContentView(R.layout.checkout_activity);

        mOrder = (Order) getIntent().getSerializableExtra("order");
        promiseTimeList = new ArrayList<>();

        // Restoring the details saved in onSaveInstanceState lets updateUI draw the promise times
        // again after recreation without waiting for a new event.
        if (savedInstanceState != null && savedInstanceState.containsKey("orderDetails")) {
            mOrderDetails = (OrderDetails) savedInstanceState.getSerializable("orderDetails");
        }

        findViews();
        setListeners();

        // Only a fresh launch clears the cart and bumps the counters, so recreating the activity
        // (for example on rotation) doesn't repeat these one-time steps.
        if (savedInstanceState == null) {
            showLoadingDialog();

            //make the cart empty.
            Pni.get().clearCart();

            //increment order count for review dialog
            incrementReviewDialogOrderCount();

            //set that we just finished an order
            new UserPrefs().setIsOrderComplete(true);
        }

        // The adapter must exist before updateUI, since setOrderPromiseTime calls
        // notifyDataSetChanged on it.
        promiseTimeAdapter = new PromiseTimeAdapter
                (this, this);

        promiseTimeListView.setAdapter(promiseTimeAdapter);
        setTitle(R.string.pni_page_title_order_complete);
        // Spoke locations must be loaded before updateUI, because getSpokeLocationById iterates
        // spokeLocations while building promise-time labels.
        setSpokeLocationData();
        updateUI();

        // Announces the newly set screen title to accessibility services.
        AccessibilityDispatcher.sendNotification(title, title.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        cartCleared = false;
    }

    private void incrementReviewDialogOrderCount() {
        new UserPrefs().incrementShowReviewDialogOrderCount();
    }

    public static void start(Activity activity, Order order) {
        PniClassUtil.checkNotNull(order);
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.putExtra("order", order);
        // CLEAR_TOP removes any activities above an existing CheckoutActivity in the task, and
        // SINGLE_TOP reuses that instance when it is on top instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void findViews() {
        mOrderNumberTv = (TextView) findViewAndThrowIfNull(R.id.pniOrderNumberTv);
        mDoneButton = (PniSkinTextView) findViewAndThrowIfNull(R.id.pniCheckoutDoneButton);
        mOrderDetailsButton = (PniSkinTextView) findViewAndThrowIfNull(R.id.pniOrderDetailsButton);
        promiseTimeListView = (ListView) findViewAndThrowIfNull(R.id.pniOrderPromiseTimeList);
    }

    private void setListeners() {
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Navigates home and drops the client billing info before finishing, so the
               // completed checkout leaves no billing data behind.
               gotoHome();
               Pni.get().clearClientBillingInfo();

                finish();
            }
        });

        mOrderDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the order and its loaded details are needed; while the details request is
                // pending, the user gets an error alert instead.
                if(mOrderDetails != null && mOrder != null){
                    Pni.get().clearClientBillingInfo();
                    OrderDetailsActivity.start(CheckoutActivity.this, mOrder);
                } else {
                    showUserAlert(getString(R.string.pni_error_load_order_details_data));
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        saveState.putSerializable("orderDetails", mOrderDetails);
        super.onSaveInstanceState(saveState);
    }

    private void updateUI() {

        if (mOrder != null) {
            // On a fresh launch mOrderDetails is still null here, so setOrderPromiseTime does
            // nothing until OrderDetailsEventListener calls it again.
            mOrderNumberTv.setText(mOrder.OrderNumber);
        }

        if(mOrder == null) {
            mOrderDetailsButton.setEnabled(false);
        }
        setOrderPromiseTime();

        if (isAddressChanged()) {
            showAddressChangedDialog();
        }
    }

    private Address getNewAddress() {
        // Shipping to home uses the shipping address, otherwise the billing address. Callers must
        // make sure getClientBillingInfo() is non-null, which isAddressChanged checks before
        // calling this.
        return (Pni.get().getClientBillingInfo().isShipToHome() == true) ?
                Pni.get().getClientBillingInfo().shippingAddress : Pni.get().getClientBillingInfo().billingAddress;
    }

    /**
     * Checks whether the address given at checkout differs from the address saved in the session.
     *
     * @return true if there is billing info and the session has no address, or the checkout address differs from it.
     */
    private boolean isAddressChanged() {
        // Trace: billing info present, session address null → true; session address equal to the
        // new address, or no new address → false; no billing info at all → false.
        boolean changed = true;

        if (Pni.get().getClientBillingInfo() != null) {
            //If the user has an address and none was provided at checkout,
            //or it is the same one, then don't show a dialog.
            if (Pni.get().getSession().getUserAddress() != null &&
                    (getNewAddress() == null ||
                            Pni.get().getSession().getUserAddress().equals(getNewAddress()))) {

                changed = false;
            }
        } else {
            changed = false;
        }

        return changed;
    }

    private void showAddressChangedDialog() {
        // The message is formatted with the retailer name and the new address; newlines become
        // <br/> because the dialog is told to interpret HTML.
        if (showDialog && getNewAddress() != null) {
            String msg = String.format(
                    getString(R.string.pni_address_change_dialog_body),
                    Pni.get().getDefaultRetailer().getName(), getNewAddress().toDisplayString()
            ).replace("\n", "<br/>");

            BasePniDialog.Builder builder = new BasePniDialog.Builder(msg);
            builder.setTitle(R.string.pni_address_change_dialog_title)
                    .setCancelButtonText(R.string.pni_no)
                    .setOkButtonText(R.string.pni_yes)
                    .setHtmlInterpretation(true);

            addressChangeDialogId = builder.getDialogId();
            showPniDialog(builder);
        }
    }

    private SpokeLocationVo getSpokeLocation() {
        return (mOrderDetails != null && mOrderDetails.retailerLocation != null) ?
                getSpokeLocationById(mOrderDetails.retailerLocation.StoreId) : null;
    }

    /**
     * Precedence: a spoke-location order with one of the spoke's print sizes gets the 7-to-10-days
     * text; otherwise a spoke location with hardcoding enabled gets the spoke text; hardcoding
     * alone uses the product-type text; without hardcoding, dr is formatted as dates.
     */
    private String getPromiseTimeLabel(ProductTypeEnum pte, DateRange dr) {
        SpokeLocationVo spokeLoc = getSpokeLocation();


        if(mOrderDetails != null && mOrderDetails.retailerLocation != null) {
            spokeLoc = getSpokeLocationById(mOrderDetails.retailerLocation.StoreId);
        }

        if (spokeLoc != null) {
            //Has spoke location
            //For prints, an order containing one of the spoke location's print sizes gets 7 to 10 days.
            if(pte == ProductTypeEnum.PRINT){
                for(int i = 0; i < spokeLoc.getPrintSizes().length; i++){
                    //product is a print size
                    if(mOrderDetails.containsProduct(spokeLoc.getPrintSizes()[i])){
                        return getString(R.string.pni_hardcoded_promise_time_7_to_10_days);
                    }
                }
            }

            if (PniApp.getInstance().getRetailerConfig().showHardcodedPromiseTime()) {
                return getString(R.string.pni_hardcoded_promise_time_spoke_location);
            }
        }

        //Use basic hardcoded promise times
        if (PniApp.getInstance().getRetailerConfig().showHardcodedPromiseTime()) {
            return getHardcodedPromiseTimeByProductType(pte);
        }

        if (ProductUtils.productHasOneDayPromiseTime(pte)) {
            // One-day products show a single medium date with a short time taken from dr.min;
            // other products show a "min - max" range of medium dates, in the default locale.
            return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(dr.min);
        } else {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(dr.min) +
                    " - " + DateFormat.getDateInstance(DateFormat.MEDIUM).format(dr.max);
        }
    }


    private String getHardcodedPromiseTimeByProductType(ProductTypeEnum pte) {
        return ProductUtils.productHasOneDayPromiseTime(pte) ?
                getString(R.string.pni_hardcoded_promise_time) :
                getString(R.string.pni_hardcoded_promise_time_7_to_10_days);
    }

    /**
     * Builds the text from pni_your_product with the lower-cased product name, then adds a suffix
     * chosen by spoke location, then hardcoding setting, then one-day product, to lead into the
     * label from getPromiseTimeLabel.
     */
    private String getProductLabel(ProductTypeEnum pte) {
        String ret;
        ret = String.format(getString(R.string.pni_your_product), getProductName(pte).toLowerCase());

        SpokeLocationVo spokeLoc = (mOrderDetails !=null && mOrderDetails.retailerLocation !=null)
                ? getSpokeLocationById(mOrderDetails.retailerLocation.StoreId) : getSpokeLocation();

        if (spokeLoc != null) {
            ret += " " + getString(R.string.pni_ready_in);
        } else if (PniApp.getInstance().getRetailerConfig().showHardcodedPromiseTime()) {
            ret += " " + getString(R.string.pni_ready);
        } else if (ProductUtils.productHasOneDayPromiseTime(pte)) {
            ret += " " + getString(R.string.pni_ready_on);
        } else {
            ret += " " + getString(R.string.pni_ready_between);
        }

        return ret;
    }

    private String getProductName(ProductTypeEnum pte) {
        String ret = "";
        // Product types not listed here leave the name empty, so the label is built with an empty
        // product name.
        switch(pte) {
            case PRINT:
                ret = getString(R.string.pni_print);
                break;
            case CANVAS:
                ret = getString(R.string.pni_canvas);
                break;
            case CARD:
                ret = getString(R.string.pni_cards);
                break;
            case SIMPLE_GIFT:
                ret = getString(R.string.pni_gift_products);
                break;
        }

        return ret;
    }

    /**
     * Pairs each product type from the details with its label and promise-time text; the row order
     * follows the HashMap's key iteration, not any fixed product order.
     */
    final void setOrderPromiseTime() {
        if(mOrderDetails != null) {
            promiseTimeList = new ArrayList<>();

            HashMap<ProductTypeEnum, DateRange> productPromiseTimes =
                    mOrderDetails.getPromiseTimeByProduct();

            for (ProductTypeEnum pte : productPromiseTimes.keySet()) {
                PromiseTimeVo vo = new PromiseTimeVo(getProductLabel(pte),
                        getPromiseTimeLabel(pte, productPromiseTimes.get(pte)));

                promiseTimeList.add(vo);
            }

            promiseTimeAdapter.notifyDataSetChanged();
        }
    }

    private void setSpokeLocationData() {
        spokeLocations = new ArrayList<>();

        Resources res = getResources();
        // Each entry is the resource id of a string array whose item 0 is the name and item 1 a
        // comma-separated size list; for example "4x6,5x7" becomes two print sizes.
        TypedArray rawLocations = res.obtainTypedArray(R.array.pni_spoke_location_array);

        final int locCount = rawLocations.length();
        for (int curLocNum = 0; curLocNum < locCount; curLocNum++) {
            int id = rawLocations.getResourceId(curLocNum, 0);

            // A missing or non-resource entry returns the default 0 and is skipped.
            if(id > 0) {
                String[] location = res.getStringArray(id);
                String name = location[0];

                String[] printSizes = location[1].split(",");
                spokeLocations.add(new SpokeLocationVo(name, printSizes));
            }
        }

        // The TypedArray has to be released once read.
        rawLocations.recycle();
    }

    private SpokeLocationVo getSpokeLocationById(String id) {
        for (SpokeLocationVo vo : spokeLocations) {
            // Looked up by getLocationId against the order's store id; null when no spoke location
            // matches.
            if (vo.getLocationId().equals(id)) {
                return vo;
            }
        }
        return null;
    }

    class PromiseTimeAdapter extends ArrayAdapter<PromiseTimeVo> {

        final CheckoutActivity activity;

        public PromiseTimeAdapter(CheckoutActivity activity, Context context) {
            // No objects are passed to the superclass; the counts and items come from the
            // activity's list through the overrides below.
            super(context, R.layout.pni_promise_time_row);
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.promiseTimeList.size();
        }

        @Override
        public PromiseTimeVo getItem(int item) {
            return activity.promiseTimeList.get(item);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PromiseTimeVo vo = getItem(i);
            PromiseTimeRow cRow;

            if (view != null) {
                // A recycled row is reused by casting, which relies on every row this adapter
                // creates being a PromiseTimeRow.
                cRow = (PromiseTimeRow) view;
            } else {
                cRow = new PromiseTimeRow(activity);
            }

            cRow.setVo(vo);
            return cRow;
        }
    }

    @Override
    protected void setHomeButtonVisibility() {
        // No back button on this screen.
        setBackButtonVisible(false);
    }

    @Subscribe
    public void OrderDetailsEventListener(final OrderDetailsEvent event){
        // Stored before switching threads; the UI work runs on the main thread because Otto calls
        // subscribers on the thread that posted the event.
        mOrderDetails = event.orderDetails;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                CheckoutActivity.this.hideProgressDialog();

                if(event.orderDetails == null){
                    showUserAlert(getString(R.string.pni_error_load_order_details_data));
                } else {
                    setOrderPromiseTime();
                }
            }
        });
    }


    @Override
    public void onOk(View view, String dialogId) {
        super.onOk(view, dialogId);

        // Only the address-change dialog's OK updates the address with the checkout address;
        // addressUpdatedListener handles the AddressUpdateEvent.
        if (addressChangeDialogId != null && addressChangeDialogId.equals(dialogId)) {
            Pni.get().updateAddress(getNewAddress());
        }
    }

    @Subscribe
    public void clearCartListener(final ClearCartEvent event){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Whether or not clearing succeeded, the order details are still requested, so the
                // screen can fill in promise times even after a cart error.
                if(event.getException() == null) {
                    cartCleared = true;
                } else {
                    cartCleared = false;
                    showUserAlert(event.getException().getLocalizedMessage());
                }
                PniProxy.getLocalized().getOrderDetails(mOrder);
            }
        });
    }

    @Subscribe
    public void addressUpdatedListener(final AddressUpdateEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(event.getException() == null){
                    showUserAlert(
                            getString(R.string.pni_update_address_success),
                            CroutonStyleUtil.PniInfo
                    );

                    // The session address is updated only on success, so isAddressChanged compares
                    // against the address that actually took effect.
                    Pni.get().getSession().setUserAddress(event.address);
                }

                // The details are fetched again after every address update attempt, successful or
                // not.
                PniProxy.getLocalized().getOrderDetails(mOrder);
            }
        });
    }
}
