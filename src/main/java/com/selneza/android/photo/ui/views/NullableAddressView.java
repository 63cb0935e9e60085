/*
 * Shows an address in an inflated chooser layout. A "not set" label takes its place when the
 * address is null or all its visible fields are empty. An optional title is hidden while null.
 * Each setAddress call stores its arguments and redraws through updateUI.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.views.options.AddressView;
import com.selneza.model.Address;

public class NullableAddressView extends FrameLayout
{
	public static final String DEFAULT_TITLE = "Address";
	
	/**
	 * Only the two-argument setAddress assigns this, so the title stays hidden until that call.
	 */
	String title;
	private String attributeTextValue;
	Address mAddress;
	
	public NullableAddressView(Context context)
    {
		super(context);
		attributeTextValue = DEFAULT_TITLE;
		mAddress = null;
		inflate();
	}

    public NullableAddressView(Context context, AttributeSet attrs)
    {
		super(context, attrs);
		// A missing attribute gives null, which is replaced by DEFAULT_TITLE below.
		String textTitle = attrs.getAttributeValue("android", "attributeTextValue");
		attributeTextValue = textTitle;
		mAddress = null;
		if (attributeTextValue == null) {
			attributeTextValue = DEFAULT_TITLE;
		}
		inflate();
	}

    public NullableAddressView(Context context, AttributeSet attrs, int defaultStyle) 
    {
		super(context, attrs, defaultStyle);
		String textTitle = attrs.getAttributeValue("android", "attributeTextValue");
		attributeTextValue = textTitle;
		mAddress = null;
		if (attributeTextValue == null) {
			attributeTextValue = DEFAULT_TITLE;
		}
		inflate();
	}
	
	private void inflate()
    {	
		inflate(getContext(), R.layout.address_chooser_view, this);

		addressView = (AddressView)findViewById(R.id.address);
		titleView = (TextView)findViewById(R.id.title);
		notSetView = (TextView)findViewById(R.id.no_address_view);

		// The first call runs with no address and no title, so the not-set label shows and the
		// title is hidden.
		updateUI();
	}

	private void updateUI() {
		if (mAddress == null) {
			notSetView.setVisibility(VISIBLE);
			addressView.setVisibility(GONE);
		} else {
			// The address is handed over before the emptiness check, so the check sees the new
			// values.
			addressView.setAddress(mAddress);
			if (addressView.allVisibleFieldsEmpty()) {
				notSetView.setVisibility(VISIBLE);
				addressView.setVisibility(GONE);
			} else {
				notSetView.setVisibility(GONE);
				addressView.setVisibility(VISIBLE);
			}
		}

		if (title == null) {
			titleView.setVisibility(GONE);
		} else {
			titleView.setText(title);
			titleView.setVisibility(VISIBLE);
		}
	}

	TextView titleView;
	AddressView addressView;
	TextView notSetView;

	/**
	 * Leaves the current title as it is.
	 */
	public void setAddress(Address a)
	{
		mAddress = a;
		updateUI();
	}
	
	/**
	 * A null title hides the title view.
	 */
	public void setAddress(String t, Address a)
	{
		title = t;
		mAddress = a;
		
		updateUI();
	}
	
	/**
	 * Returns the stored object even when it is displayed as not set.
	 */
	public Address getAddress()
	{
		return mAddress;
	}
}
