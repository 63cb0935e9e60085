/*
 * Lists the signed-in user's orders in a ListView backed by the order history held by
 * PniProxy.getLocalized(), and sends the user to login first when no one is signed in. Each resume
 * re-checks sign-in. The list is attached at once when history exists; otherwise a loading dialog
 * waits for an OrderHistoryUpdatedEvent to attach it. OrderDetailsEvent updates arrive separately
 * and are pushed into whichever visible row shows that order number.
 */
package com.selneza.android.photo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsCartTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.api.PniProxy;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Order;
import com.selneza.api.service.OrderHistoryUpdatedEvent;
import com.selneza.events.OrderDetailsEvent;
import com.squareup.otto.Subscribe;

import java.util.Collections;

/**
 * Shows the order history of the signed-in user, launches the login activity when needed,
 * and updates the ui when order history or order details events arrive.
 */

public class OrderStatusActivity extends BasePniDialogActivity {

    ListView mOrderLv;
    OrderHistoryAdapter mAdapter;
    /**
     * Shown by the adapter's getCount when the history is empty and hidden otherwise.
     */
    ViewGroup mNoOrdersLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_status_activity);
        mOrderLv = (ListView) findViewAndThrowIfNull(R.id.pniOrderStatusList);
        mNoOrdersLayout = (RelativeLayout) findViewAndThrowIfNull(R.id.pniNoOrdersLayout);
        mAdapter = new OrderHistoryAdapter();

        setTitle(R.string.pni_page_title_order_status);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the login screen, so sign-in state and
        // the list are re-evaluated each time.
        signinOrStart();
    }

    private void signinOrStart() {
        if (!Pni.get().isLoggedIn()) {
            LoginActivity.startAuthentication(OrderStatusActivity.this,
                                              RequestCodeConstants.LOGIN_REQUEST_CODE);
        } else {
            // This is an identity comparison: the loading dialog is shown only when the proxy
            // returns the shared Collections.EMPTY_LIST instance. Any other list, even an empty
            // one, is attached at once.
            if (PniProxy.getLocalized().getOrderHistory() == Collections.EMPTY_LIST) {
                showLoadingDialog();
            } else {
                mOrderLv.setAdapter(mAdapter);
            }

            AnalyticsCartTracker act = PniAnalytics.cartTracker();
            if (act!=null) act.trackOrderStatus();
        }
    }

    /**
     * Searches only the ListView's current child views, which are the rows on screen, and returns
     * null when the order is scrolled off or absent. Every child is cast to OrderStatusRow, so the
     * list must hold no other view types.
     */
    final OrderStatusRow getRowByOrderNumber(String orderNumber) {

        // get child count, loop loop, get row
        for (int i = 0; i < mOrderLv.getChildCount(); i++) {
            final OrderStatusRow row = (OrderStatusRow) mOrderLv.getChildAt(i);
            if (row.getOrder() != null && row.getOrder().OrderNumber.equals(orderNumber)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Results from the authorization call, will hit if the user needs to login etc...
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onActivityResult runs before onResume. Finishing here while the user is still signed out
        // keeps signinOrStart from launching login again.
        if (!Pni.get().isLoggedIn()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    /**
     * Called by otto, not on ui thread, needs to be handled as such for ui work
     */
    @Subscribe
    public void orderHistoryUpdatedListener(final OrderHistoryUpdatedEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getException() == null) {
                    // Setting the adapter makes the list query getCount, which also toggles the
                    // no-orders layout.
                    mOrderLv.setAdapter(mAdapter);
                    hideProgressDialog();
                } else {
                    hideProgressDialog();
                    showUserAlert(event.getException().getLocalizedMessage(),
                                  CroutonStyleUtil.PniAlert);
                }

            }
        });
    }

    @Subscribe
    public void OrderDetailsEventListener(final OrderDetailsEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.orderDetails!=null && event.orderDetails.orderNumber!=null) {
                    // Rows that are off screen are skipped here; they pick up details from the
                    // proxy when getView binds them later.
                    final OrderStatusRow row = getRowByOrderNumber(event.orderDetails.orderNumber);
                    if (row != null) {
                        row.setOrderDetails(event.orderDetails);
                    }
                }
            }
        });
    }


    /**
     * Adapter for the order status screen list view
     */
    class OrderHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The ListView calls this on its layout passes, so as a side effect the empty-state
            // visibility follows the current history size.
            final int count = PniProxy.getLocalized().getOrderHistory().size();
            if (count == 0) {
                mNoOrdersLayout.setVisibility(View.VISIBLE);
            } else {
                mNoOrdersLayout.setVisibility(View.GONE);
            }
            return count;
        }

        @Override
        public Order getItem(int i) {
            return PniProxy.getLocalized().getOrderHistory().get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids stay stable only while the order of the
            // history list is unchanged.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused through a cast, and a null convertView gets a fresh row.
            OrderStatusRow row = (OrderStatusRow)view;
            Order order = getItem(i);
            if ( row == null ) {
                row = new OrderStatusRow(OrderStatusActivity.this);
            }
            if ( order!=null ) {
                row.setOrder(order);
                // Details are read from the proxy at bind time, so a row scrolled back into view
                // shows details that arrived while it was off screen.
                row.setOrderDetails(PniProxy.getLocalized().getOrderDetails(order));
            }

            return row;
        }
    }
}// end class OrderStatusActivity
