/*
 * Collects card holder name, card number, security code and expiry in one inflated layout and
 * turns them into a PaymentData. The expiry field is not typed into: focusing it opens a
 * month/year picker dialog, and that dialog's OK button stores the choice as the held paymentData.
 * getPaymentData and isExpiryDateValid then read the expiry back from there. setPaymentData fills
 * the fields from a given object, validate runs every field check and shows each error, and
 * clearErrors removes them.
 */
package com.selneza.android.photo.ui.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.selneza.android.photo.R;
import com.selneza.model.PaymentData;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CreditCardInfoView extends RelativeLayout {

	PushUpEditText cardHolderName;
	CreditCardNumberView cardNumber;
	CCInfoPushUpView cardSecurityCode;
	EditTextCustom cardExpiry;
	private VectorImageView cvcInfo;
	
	/**
	 * Holds the expiry month and year the rest of the view relies on; null until setPaymentData is
	 * called or the picker's OK is pressed, and while null the expiry counts as unset.
	 */
	PaymentData paymentData = null;
	
	/* View constructors */

	public CreditCardInfoView(Context context) {
		super(context);
		
		init(context);
	}

	public CreditCardInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public CreditCardInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	/* Public methods */
	
	public void setPaymentData(PaymentData paymentData) {
		this.paymentData  = paymentData;
		
		updateUI();
	}
	
	public PaymentData getPaymentData() {
		// Expiry comes only from the held paymentData, never from the expiry text field; without
		// it both stay 0.
		int expiryMonth = 0;
		int expiryYear = 0;
		
		if (this.paymentData != null) {
			expiryMonth = this.paymentData.getExpiryMonth();
			expiryYear = this.paymentData.getExpiryYear();
		}
		
		String cardNumber = this.cardNumber.getCCNumber();
		// Remove spaces in case they are present
		cardNumber = cardNumber.replace(" ", "");
		
		PaymentData data = new PaymentData(cardHolderName.getText().toString(),
										   cardNumber,
										   expiryMonth,
										   expiryYear,
										   cardSecurityCode.getText().toString());
		
		return data;
	}
	
	@Override
	public void clearFocus() {
		// Only the card number field gives up focus; the layout's own clearFocus is not called.
		this.cardNumber.clearFocus();
	}
	
	private void findViews(View view) {
		cardHolderName = (PushUpEditText)view.findViewById(R.id.pniCardHolderName);
		cardNumber = (CreditCardNumberView)view.findViewById(R.id.pniCardNumber);
		cardSecurityCode = (CCInfoPushUpView)view.findViewById(R.id.pniCardSecurityCode);
		// Caps the security code at 3 characters; the regex check in validate runs on top of this.
		cardSecurityCode.setMaxLength(3);

		cardExpiry = (EditTextCustom)view.findViewById(R.id.pniCardExpiry);
		cvcInfo = (VectorImageView)view.findViewById(R.id.pniWhatIsThis);
	}
	
	private void init(Context context) {
		// Passing this as root attaches the layout to this view so findViews can find its
		// children; findViews must run before setListeners, which uses cvcInfo and cardExpiry.
		View view = inflate(getContext(), R.layout.pni_cc_info_view, this);
		
		findViews(view);
		setListeners(context);
	}
	
	private void setListeners(final Context context) {
		cvcInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh untitled dialog is built on each tap, and its OK button dismisses it.
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.cvc_info);
				
				Button okButton = (Button)dialog.findViewById(R.id.cvc_ok);
				okButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}
		});
		
		cardExpiry.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only gaining focus opens the picker; the picker's OK and cancel handlers clear
				// focus, so the next tap gains focus again and reopens the dialog.
				if (hasFocus) {
					showDatePicker();
				}
			}
		});
	}
	
	/**
	 * Checks the expiry date on the card and validates that it is in the future.
	 * 
	 * @return - boolean indicating whether or not the expiry date is valid.
	 */
	private boolean isExpiryDateValid() {
		boolean rv = false;
		
		Context context = getContext();
		int expiryMonth = 0;
		int expiryYear = 0;
		
		// Without held expiry data the date counts as invalid and the error below is shown.
		if (paymentData == null) {
			rv = false;
		} else {
			Calendar calendar = new GregorianCalendar();
			
			// MONTH is zero-based: in March it gives 2, so an expiry month of 3 in the current
			// year passes (3 >= 3) and 2 fails; any later year passes if the month is above 0.
			int currentMonth = calendar.get(GregorianCalendar.MONTH);
			int currentYear = calendar.get(GregorianCalendar.YEAR);
			
			expiryMonth = paymentData.getExpiryMonth();
			expiryYear = paymentData.getExpiryYear();
			
			// This is a valid credit card if the card is either not expired this year, or for a future year
			// (Calendar months are zero-based, expiry months start at 1)
			if ((expiryYear == currentYear && expiryMonth >= currentMonth + 1)
								|| (expiryYear > currentYear && expiryMonth > 0)) {
				rv = true;
			} 
		}
		
		// The error is set or cleared on every call, so a passing check also removes an earlier
		// message.
		if (rv == true) {
			cardExpiry.setErrorMessage(null);
		} else {
			cardExpiry.setErrorMessage(context.getString(R.string.pni_invalid_credit_card_expiry));
		}
		
		return rv;
	}
	
	/**
	 * Call this method to trigger all error checking for the 
	 * card information.
	 * 
	 * @return - boolean indicating whether or not all information
	 * 				is valid.
	 */
	public boolean validate() {
		boolean rv;
		
		Context context = getContext();
		
		// Every field is validated so that all errors are shown
		rv = cardHolderName.validate(context.getString(R.string.pni_card_fullname_regex), 
									 context.getString(R.string.pni_invalid_credit_card_name));
		// Each check is the left operand so it runs even after an earlier failure; a bad name
		// leaves rv false, yet expiry, number and code are still checked and marked.
		rv = isExpiryDateValid() && rv;
		rv = cardNumber.validate(context.getString(R.string.pni_invalid_credit_card_number)) && rv;
		rv = cardSecurityCode.validate(context.getString(R.string.pni_card_security_regex),
									   context.getString(R.string.pni_invalid_credit_card_security)) && rv;
		
		return rv;
	}
	
	public void clearErrors() {
		cardHolderName.setErrorMessage(null);
		cardExpiry.setErrorMessage(null);
		cardSecurityCode.setErrorMessage(null);
		cardNumber.setErrorMessage(null);
	}
	
	private void updateUI() {
		if (paymentData != null) {
			cardNumber.setCCNumber(paymentData.getCardNumber());
			cardHolderName.setText(paymentData.getNameOnCard());
			cardSecurityCode.setText(paymentData.getSecurityCode());
			
			// Expiry text is shown only when both parts are positive, as month, slash, year with
			// no zero padding, the same form the picker's OK writes.
			if (paymentData.getExpiryMonth() > 0 && paymentData.getExpiryYear() > 0) {
				cardExpiry.setText(paymentData.getExpiryMonth() + "/" + paymentData.getExpiryYear());
			}
		}
	}
	
	
	
	final void showDatePicker() {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		// View which contains the date picker
		final DatePickerDialogLayout dateView = (DatePickerDialogLayout)inflater.inflate(R.layout.date_picker_dialog_layout, null);
		
		builder.setView(dateView);
		
		// Preselects the held expiry; each setter reruns the picker's init, which moves a year
		// outside its range to the current year.
		if (paymentData != null) {
			if (paymentData.getExpiryMonth() > 0) {
				dateView.setSelectedMonth(paymentData.getExpiryMonth());
			}
			
			if (paymentData.getExpiryYear() > 0) {
				dateView.setSelectedYear(getPaymentData().getExpiryYear());
			}
		}
		
		builder.setPositiveButton(context.getString(R.string.pni_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Replaces the held paymentData with the typed fields plus the picked month and
				// year; the card number is kept as getCCNumber returns it, whereas getPaymentData
				// strips spaces.
				paymentData = new PaymentData(cardHolderName.getText().toString(),
											  cardNumber.getCCNumber(),
											  dateView.getSelectedMonth(),
											  dateView.getSelectedYear(),
											  cardSecurityCode.getText().toString());
				
				// Set the text field and clear the focus
				cardExpiry.setText(String.valueOf(paymentData.getExpiryMonth()) + "/" + String.valueOf(paymentData.getExpiryYear()));
				// Dropping focus here lets the next focus on the field reopen the picker.
				cardExpiry.clearFocus();
				cardExpiry.setError(null);
				dialog.dismiss();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancel keeps the previous paymentData and expiry text and only drops focus.
				cardExpiry.clearFocus();
			}
		});
		builder.setTitle(context.getString(R.string.pni_credit_card_expiry));
		
		builder.create().show();
	}


	/**
	 * Only the three fields that take a scroll container get it; the expiry field does not.
	 */
	public void setScrollView(ScrollView scrollView) {
		cardHolderName.setScrollView(scrollView);
		cardNumber.setScrollView(scrollView);
		cardSecurityCode.setScrollView(scrollView);
	}
}
