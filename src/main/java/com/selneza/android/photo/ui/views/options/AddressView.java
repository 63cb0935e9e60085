/*
 * Address display that inflates address_view and holds one TextView per field. setAddress copies
 * each Address field into its view, and allVisibleFieldsEmpty checks only the views currently
 * shown. This class never changes a field's visibility itself.
 */
package com.selneza.android.photo.ui.views.options;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.model.Address;

/**
 * Shows an address field by field: name, company, the two address lines, city, state/province,
 * postal code and country.
 */
public class AddressView extends LinearLayout
{
	private TextView nameView, companyView, addressLine1View, addressLine2View, cityView, stateView, postalCodeView, countryView;

	public AddressView(Context context)
	{
		super(context);
		init();
	}

	public AddressView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.address_view, this);
		nameView = (TextView) findViewById(R.id.name);
		companyView = (TextView) findViewById(R.id.company);
		addressLine1View = (TextView) findViewById(R.id.addressLine1);
		addressLine2View = (TextView) findViewById(R.id.addressLine2);
		cityView = (TextView) findViewById(R.id.city);
		stateView = (TextView) findViewById(R.id.state);
		postalCodeView = (TextView) findViewById(R.id.postal_code);
		countryView = (TextView) findViewById(R.id.country);
	}

	/**
	 * address must not be null. Its individual fields may be null, and setText shows a null as
	 * empty text.
	 */
	public void setAddress(Address address)
	{
		// A missing first or last name becomes "", and trim removes the joining space. First "Ann"
		// with last null gives "Ann"; both null gives "".
		String name = (address.FirstName == null ? "" : address.FirstName) + " " + (address.LastName == null ? "" : address.LastName);
		nameView.setText(name.trim());
		companyView.setText(address.Company);
		addressLine1View.setText(address.AddressLine1);
		addressLine2View.setText(address.AddressLine2);
		cityView.setText(address.City);
		stateView.setText(address.StateProvince);
		postalCodeView.setText(address.PostalCode);
		countryView.setText(address.Country);
	}

	/**
	 * @return true when every field that is shown holds no text
	 */
	public boolean allVisibleFieldsEmpty()
	{
		// Same order as the layout fields. The loop stops at the first visible field that has
		// text.
		TextView[] fields = {nameView, companyView, addressLine1View, addressLine2View, cityView, stateView, postalCodeView, countryView};
		for (TextView field : fields)
		{
			// Hidden or gone fields are skipped even when they hold text, so a hidden company
			// field with text still counts as empty.
			if (field.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(field.getText()))
				return false;
		}
		return true;
	}
}
