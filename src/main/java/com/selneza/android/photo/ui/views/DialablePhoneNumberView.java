/*
 * Text view that shows a formatted, underlined phone number and, where the device can handle a
 * dial intent, opens the dialer with that number on tap.
 */
package com.selneza.android.photo.ui.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.utility.PniStringUtility;

public class DialablePhoneNumberView extends PniSkinTextView {
	public DialablePhoneNumberView(Context context) {
		super(context);
	}

	public DialablePhoneNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DialablePhoneNumberView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	final boolean isMobileAvailable()
	{
		TelephonyManager manager = ((TelephonyManager)PniApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE));
		// Treats the phone as able to call only when a network operator code is reported; an empty
		// or null value means no.
		return !PniStringUtility.isNullOrEmpty(manager.getNetworkOperator());
	}
	
	public void setDialablePhonenumber(String phoneNumber) {
		setText(PhoneNumberView.getFormattedPhoneNumber(getContext(), phoneNumber));
		setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		final Intent intent = new Intent(Intent.ACTION_DIAL);
		// The raw number, not the formatted text, goes into the tel: URI.
		intent.setData(Uri.parse("tel:" + phoneNumber));
		// The click listener is added only if some activity handles the dial intent; a tap does
		// nothing when no operator is reported, and a failed launch is ignored.
		if (getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0)
		{
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (isMobileAvailable()) {
							getContext().startActivity(intent);
						}
					} catch (ActivityNotFoundException e) {}
				}
			});
		}
	}
	
	
}
