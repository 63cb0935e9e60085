/*
 * Shows an order's number, status and preview thumbnail with a progress bar. setOrderDetails and
 * setOrder store their input and refresh through updateUi. The ORDER_DETAILS_NOT_READY marker
 * stops setOrderDetails from refreshing. The status label comes from a string resource looked up
 * by name. The thumbnail loads through Picasso, which hides the progress bar on success and logs
 * the URL on failure.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.api.service.Order;
import com.selneza.api.service.PniRetailManager;
import com.selneza.model.OrderDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.picasso.Callback;

public class OrderNumberLayout extends FrameLayout 
{
	public OrderNumberLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		inflate();
	}
	
	public OrderNumberLayout(Context context) 
	{
		super(context);
		inflate();
	}


    private TextView mOrderNumberTv;
    private TextView mOrderStatus;
	private ImageView previewThumb;
	ProgressBar progressBar;

	private OrderDetails mOrderDetails;
    private Order order;

	private void inflate()
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent ignores the root's XML layout params; the inflated tree is
		// then added as the only child.
		addView(inflater.inflate(R.layout.pni_order_number_layout, null));
		
		findViews();
	}
	

	private void findViews() {
		mOrderStatus = (TextView)findViewById(R.id.orderStatus);
		mOrderNumberTv = (TextView)findViewById(R.id.pniOrderNumberTv);
		previewThumb = (ImageView) findViewById(R.id.pniOrderNumberThumb);
		progressBar = (ProgressBar)findViewById(R.id.pniOrderNumberProgress);
		
		PniClassUtil.checkNotNull(mOrderNumberTv);
		PniClassUtil.checkNotNull(previewThumb);
		PniClassUtil.checkNotNull(progressBar);
	}

	public void setOrderDetails(OrderDetails orderDetails) {
		mOrderDetails = orderDetails;
		// Compares by reference against the marker object; the marker is stored but the screen is
		// left unchanged.
		if (mOrderDetails != PniRetailManager.ORDER_DETAILS_NOT_READY) {
			updateUi();
		}
	}

    public void setOrder(Order order) {
        this.order = order;
        updateUi();
    }
	
	/**
	 * The details part and the status part update independently, each only when its object is
	 * non-null.
	 */
	private void updateUi() {
		if (null != mOrderDetails)
        {
			mOrderNumberTv.setText(mOrderDetails.orderNumber);
			updateThumb();
		}

        if (null != order) {
            // mOrderStatus expects a string resource, so the order status is translated
            // through the string resource named "pni_" + lower-cased status
            int textId = getResources().getIdentifier("pni_" + order.Status.toLowerCase(Locale.US), "string", PniApp.getInstance().getPackageName());

            // getIdentifier returns 0 when no such resource exists, so the raw status shows
            // instead. Example: "Shipped" looks up pni_shipped. Locale.US keeps lower-casing
            // stable whatever the device language.
            if (textId != 0) {
                mOrderStatus.setText(textId);
            } else {
                mOrderStatus.setText(order.Status);
            }
        }
	}

	/**
	 * The URL is captured so a failure message can include it.
	 */
	private Callback getImageThumbCallback(final String thumbUrl)
	{
		return new Callback()
		{
			@Override
			public void onSuccess() {
				progressBar.setVisibility(GONE);
			}

			@Override
			public void onError() {
				String error = getContext().getString(R.string.pni_preview_thumb_failed)+thumbUrl;
				Log.e(getClass().getSimpleName(),error);
				Crashlytics.getInstance().core.log(error);
			}
		};
	}

	private void updateThumb() {
		if (mOrderDetails != null && mOrderDetails != PniRetailManager.ORDER_DETAILS_NOT_READY)
        {
			final String thumbUrl = mOrderDetails.getPreviewThumbUrl();

			if (!TextUtils.isEmpty(thumbUrl))
            {
				// In the atom workflow the image loads at its natural size; otherwise fit waits
				// for the view's size, then centerCrop scales and crops the image to fill it.
				if (PniAppState.getInstance().isAtomWorkflow()) {
					ImageLoader.getPicasso().load(thumbUrl).into(previewThumb,getImageThumbCallback(thumbUrl));
				} else {
					ImageLoader.getPicasso().load(thumbUrl)
							.fit()
							.centerCrop()
							.into(previewThumb,getImageThumbCallback(thumbUrl));
				}
				// The thumb view is shown at once, while the load may still be in progress.
				previewThumb.setVisibility(VISIBLE);
			}
		} else {
			// Reached when the stored details are the not-ready marker, for example when setOrder
			// refreshes while details are pending; an empty URL above leaves both views unchanged.
			progressBar.setVisibility(VISIBLE);
			previewThumb.setVisibility(GONE);
		}
	}
}
