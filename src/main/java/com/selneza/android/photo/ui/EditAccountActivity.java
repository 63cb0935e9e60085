/*
 * Lets the signed-in user edit their account, with fields prefilled from the current Pni session,
 * and sends the changes through Pni's updateAccount. Save validates every field. If a new password
 * was typed, the password update goes first and the password view's show flag is set to mark a
 * second step. The AccountUpdatedEvent handler then clears the flag and sends the remaining
 * details. A success with the flag clear shows an alert and leaves after two seconds, and an error
 * shows its message. The flag and the raw phone number survive recreation through the saved
 * Bundle.
 */
package com.selneza.android.photo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.views.EditTextCustom;
import com.selneza.android.photo.ui.views.ObfuscatedEditText;
import com.selneza.android.photo.ui.views.ObfuscatedPasswordView;
import com.selneza.android.photo.ui.views.PhoneNumberView;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.events.AccountUpdatedEvent;
import com.selneza.model.AccountData;
import com.selneza.model.Retailer;
import com.squareup.otto.Subscribe;

public class EditAccountActivity extends BasePniDialogActivity {
	private static final String TAG = EditAccountActivity.class.getSimpleName();
	/**
	 * Bundle key for the password view's show flag, which also marks that a password update is
	 * pending.
	 */
	private static final String OBFUSCATION_KEY = TAG + ".OBFUSCATION_KEY";
	private static final String PHONE_NUMBER_KEY = EditAccountActivity.class.getSimpleName() + ".PHONE_NUMBER_KEY";

	private EditTextCustom email;
	private EditTextCustom firstName;
	private EditTextCustom lastName;
	private PhoneNumberView phone;
	ObfuscatedPasswordView password;
	private ObfuscatedEditText membershipNumber;
	private CheckBox newsletterCb;;
	private Button save;
	private TextView newsletterText;
	private boolean show = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_account_info);
		init();
		// Views must be found before the saved state can be applied to them
		restoreState(savedInstanceState);
		setTitle(R.string.pni_page_title_edit_account);
		// The restored raw number replaces the session value that populateUi wrote during init.
		if (savedInstanceState != null) {
			phone.setPhonenumber(savedInstanceState.getString(PHONE_NUMBER_KEY));
		}
	}

	/**
	 * Views are found first because every later step uses them, and populateUi fills them from the
	 * session.
	 */
	private void init() {
		findViews();
		setOptionalFields();
		populateUi();
		setElVisibility();
		setListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The raw number is saved, not the displayed text, and is given back through
		// setPhonenumber.
		outState.putString(PHONE_NUMBER_KEY, phone.getRawPhoneNumber());
		outState.putBoolean(OBFUSCATION_KEY, password.getShow());
	}

	private void findViews() {
		email = (EditTextCustom) findViewAndThrowIfNull(R.id.email);
		firstName = (EditTextCustom) findViewAndThrowIfNull(R.id.pni_first_name);
		lastName = (EditTextCustom) findViewAndThrowIfNull(R.id.pni_last_name);
		phone = (PhoneNumberView) findViewAndThrowIfNull(R.id.phone_number);
		password = (ObfuscatedPasswordView) findViewById(R.id.password);
		membershipNumber = (ObfuscatedEditText) findViewAndThrowIfNull(R.id.member_number);
		newsletterCb = (CheckBox) findViewAndThrowIfNull(R.id.pniNewslettersCb);
		save = (Button) findViewAndThrowIfNull(R.id.pniEditAccountButton);
		newsletterText = (TextView) findViewById(R.id.pniNewsletterText);
	}

	/**
	 * Password is always optional, so an empty field skips the password step. Membership number is
	 * optional unless the retailer's program requires it, and a null program counts as not
	 * required.
	 */
	private void setOptionalFields() {
		password.setOptional(true);
		Retailer.Accounts.MembershipProgram membershipProgram = Pni.get().getDefaultRetailer().getAccounts()
				.getMembershipProgram();
		if (membershipProgram == null || !membershipProgram.membershipRequired) {
			membershipNumber.setOptional(true);
		}
	}

	private void setListeners() {
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validate()) {
					showLoadingDialog();
					// A non-empty password sets the flag and sends only the password, and the
					// other fields follow from the event handler. Otherwise only the other fields
					// are sent.
					if (!TextUtils.isEmpty(password.getText().toString())) {
						password.setShow(true);
						updatePasswordInfo();
					} else {
						updateNonPasswordInfo();
					}
				}
			}
		});
	}

	/**
	 * The session's stored password is sent as the old password, and the result arrives later as
	 * an AccountUpdatedEvent.
	 */
	final void updatePasswordInfo() {
		AccountData accountData = new AccountData.Builder()
				.Password(password.getText().toString())
				.OldPassword(Pni.get().state.getSession().password)
				.TermsOfUseAccepted(true)
				.build();
		Pni.get().updateAccount(accountData);
	}

	/**
	 * The phone is sent as its displayed text, and the membership number may be replaced by null
	 * through getMembershipNumber.
	 */
	final void updateNonPasswordInfo() {
		AccountData accountData = new AccountData.Builder()
				.FirstName(firstName.getText().toString())
				.LastName(lastName.getText().toString())
				.PhoneNumber(phone.getText().toString())
				.MembershipNumber(getMembershipNumber(membershipNumber.getStringValue()))
				.EMailSubscription(newsletterCb.isChecked())
				.TermsOfUseAccepted(true)
				.Username(Pni.get().state.getSession().username)
				.build();
		Pni.get().updateAccount(accountData);
	}

	private String getMembershipNumber(String membershipNumber) {
		// Returns null when the default retailer's code equals the app's pni_retailer_code
		// resource, so no membership number is sent for that retailer. Otherwise the value passes
		// through unchanged.
		return Pni.get().getDefaultRetailer().getCode().equals(getString(R.string.pni_retailer_code)) ? null : membershipNumber;
	}

	/**
	 * Each field's validate call sits on the left of &&, so every field is checked and shows its
	 * own error. For example, with an invalid first name, the last name, phone, password and
	 * membership checks still run, but each result is false.
	 */
	final boolean validate() {
		boolean firstNameValid, lastNameValid, phoneValid, passwordValid, membershipNumberValid;

		Retailer retailer = Pni.get().getDefaultRetailer();

		String defaultPasswordPolicy = getResources().getString(R.string.pni_password_regex);
		// Uses the retailer's password regex, falling back to the resource default when there is no
		// default retailer or its policy has no regex.
		String passwordPolicy = retailer != null && retailer.getAccounts().getPasswordPolicy().getRegex() != null
				? retailer.getAccounts().getPasswordPolicy().getRegex() : defaultPasswordPolicy;

		firstNameValid = firstName.validate(getResources()
				.getString(R.string.pni_name_regex_2), getResources()
				.getString(R.string.pni_invalid_first_name));

		lastNameValid = lastName.validate(getResources().getString(
				R.string.pni_name_regex_2), getResources().getString(
				R.string.pni_invalid_last_name))
				&& firstNameValid;
		phoneValid = phone.validate(getResources().getString(
				R.string.pni_phonenumber_regex), getResources()
				.getString(R.string.pni_invalid_phone_number))
				&& lastNameValid;
		passwordValid = password.validate(passwordPolicy,
				getResources().getString(R.string.pni_invalid_password))
				&& phoneValid;
		membershipNumberValid = membershipNumber.validate() && passwordValid;
		return membershipNumberValid;
	}

	private void setElVisibility() {
		// The membership field shows only when the pni_show_clubcard resource is true, and email
		// is always hidden here.
		int visibility = getResources().getBoolean(R.bool.pni_show_clubcard) ? View.VISIBLE : View.GONE;

		membershipNumber.setVisibility(visibility);
		email.setVisibility(View.GONE);
	}

	private void restoreState(Bundle state) {
		if (state != null && state.containsKey(OBFUSCATION_KEY)) {
			password.setShow(state.getBoolean(OBFUSCATION_KEY));
		}
	}

	private void populateUi() {
		// The newsletter label is a format string filled with the default retailer's name.
		newsletterText.setText(String.format(getString(R.string.pni_receive_newsletters), Pni.get().getDefaultRetailer().getName()));
		newsletterCb.setChecked(Pni.get().state.getSession().EMailSubscription);
		firstName.setText(Pni.get().state.getSession().FirstName);
		lastName.setText(Pni.get().state.getSession().LastName);
		phone.setText(Pni.get().state.getSession().PhoneNumber);
		membershipNumber.setStringValue(Pni.get().state.getSession().MembershipNumber);
	}

	@Subscribe
	public void AccountUpdatedListener(final AccountUpdatedEvent event) {
		if (event.error == null) {
			// A clear flag means this success is the last step, or the only one.
			if (!password.getShow()) {
				hideProgressDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showUserAlert(getResources().getString(R.string.pni_account_update_success), CroutonStyleUtil.PniInfo);
						// This Handler is made inside the posted runnable on the main thread, so
						// it posts to the main looper and goes back after 2000 ms.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								EditAccountActivity.this.onBackPressed();
							}
						}, 2000);
					}
				});
			} else {
				// The password step succeeded. Clearing the flag makes the next success end the
				// flow. The loading dialog stays up for the second request. The flag's view is
				// changed on the main thread, as the alerts are.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Calling updateNonPasswordInfo after clearing the flag makes its success
						// take the branch that ends the flow.
						password.setShow(false);
						updateNonPasswordInfo();
					}
				});
			}
		} else {
			// On failure the progress dialog is hidden and the error's localized message is shown,
			// whichever step failed.
			hideProgressDialog();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showUserAlert(event.error.getLocalizedMessage(), CroutonStyleUtil.PniAlert);
				}
			});
		}
	}
}
