/*
 * Displays one order as a list row with its number, localized status, checkout date and a preview
 * thumbnail. The order (setOrder) and its details (setOrderDetails) are set independently and in
 * either order. Each call refreshes only what it affects, and the thumbnail depends only on the
 * details held at that moment. Tapping the row opens the details screen for the bound order.
 */
package com.selneza.android.photo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.api.service.Order;
import com.selneza.api.service.PniRetailManager;
import com.selneza.model.OrderDetails;
import com.squareup.picasso.Callback;

public class OrderStatusRow extends RelativeLayout {
    private Context mContext;
    private ImageView thumb;
    private PniSkinTextView mOrderNumber;
    private PniSkinTextView mOrderDate;
    private PniSkinTextView mOrderStatus;
    /**
     * This field is null until setOrder receives a non-null order, and while it is null a click
     * does nothing.
     */
    Order mOrder;

    /**
     * Either null or PniRetailManager.ORDER_DETAILS_NOT_READY hides the thumbnail.
     */
    private OrderDetails orderDetails;

    public OrderStatusRow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public OrderStatusRow(Context context, AttributeSet atts) {
        super(context,atts);
        mContext = context;
        init();
    }

    private void init() {
        inflate();
    }

    protected void inflate() {
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater)this.getContext().getSystemService(inflater);
        // Attaches the row layout as children of this view, so the findViewById calls below
        // resolve inside it.
        li.inflate(R.layout.pni_order_status_row, this);

        mOrderNumber = (PniSkinTextView) findViewById(R.id.pniOrderStatusOrderNumber);
        mOrderDate = (PniSkinTextView) findViewById(R.id.orderDate);
        mOrderStatus = (PniSkinTextView) findViewById(R.id.orderStatus);
        thumb = (ImageView) findViewById(R.id.pniOrderStatusRowThumb);

        setListeners();
    }

    public void setOrder(Order order) {
        mOrder = order;

        // A null order only clears the field; the views keep the text they already show.
        if (mOrder != null) {
            updateUi();
        }
    }

    public Order getOrder() {
        return mOrder;
    }

    private void setListeners() {
        setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mOrder!=null ) {
                    // The context is cast here, so a row must be created with an
                    // OrderStatusActivity as its context or the click throws ClassCastException.
                    OrderDetailsActivity.start((OrderStatusActivity)getContext(), mOrder);
                }
            }
        });
    }

    private void updateUi() {
        String dateText = mOrder.getCheckoutDate(getContext().getString(R.string.pni_retailer_time_zone));
        mOrderNumber.setText(mOrder.OrderNumber);
        // Resolves the status text by resource name: for example, a Status of "Shipped" looks up
        // the string named pni_shipped in the app package.
        mOrderStatus.setText(getResources().getIdentifier("pni_" + mOrder.Status.toLowerCase(), "string", PniApp.getInstance().getPackageName()));
        // getCheckoutDate can return null, and a fallback string is shown in that case.
        if (dateText == null) {
            dateText = mContext.getString(R.string.pni_date_not_available);
        }

        updateThumb();
        mOrderDate.setText(dateText);
    }

    private void updateThumb() {
        // The identity check against the sentinel catches details that are still loading.
        if ( orderDetails==null || orderDetails== PniRetailManager.ORDER_DETAILS_NOT_READY ) {
            thumb.setVisibility(View.GONE);
        } else {
            final String url = orderDetails.getPreviewThumbUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getPicasso()
                        .load(url)
                        .fit().centerCrop()
                        .into(thumb, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                // The failure message, with the URL appended, goes to logcat and
                                // to the Crashlytics log.
                                String msg = getContext().getString(R.string.pni_preview_thumb_failed) + url;
                                Log.e("OrderStatusRow", msg);
                                Crashlytics.getInstance().core.log(msg);
                            }
                        });
                // The view is made visible before the image loads; on failure the error callback
                // only logs and leaves the view visible.
                thumb.setVisibility(View.VISIBLE);
            } else {
                thumb.setVisibility(View.GONE);
            }
        }
    }

    public void setOrderDetails(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
        // Refreshes only the thumbnail; the text fields come from setOrder.
        updateThumb();
    }
}
