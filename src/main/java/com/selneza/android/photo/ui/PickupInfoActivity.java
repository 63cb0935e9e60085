/*
 * Collects first name, last name, email and phone for order pickup and checks each against a regex
 * from resources. On checkout, valid values are returned as a PickupInformation under
 * FORM_DATA_KEY with RESULT_OK. Existing data in formData is shown through populateUI. The phone
 * number is saved across recreation by hand, using its raw form. In edit mode, validation runs on
 * resume only until the first pause, so errors show as soon as the screen opens but not again
 * after the user returns.
 */
package com.selneza.android.photo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.PhoneNumberView;
import com.selneza.android.photo.ui.views.PniUnderlineEditText;
import com.selneza.android.photo.ui.views.SpokeActivity;
import com.selneza.interfaces.IFormData;
import com.selneza.model.PickupInformation;

/**
 * Allows customer to enter Pick up information
 */
public class PickupInfoActivity extends SpokeActivity {
    private final static String PHONE_NUMBER_KEY = PickupInfoActivity.class.getSimpleName() + ".PHONE_NUMBER_KEY";

	PniUnderlineEditText FirstName;
    PniUnderlineEditText LastName;
    PniUnderlineEditText EMailAddress;
    PhoneNumberView PhoneNumber;

	private PniSkinTextView checkout;
    /**
     * Set to true in onPause, so later resumes skip the automatic validation.
     */
    private boolean disableValidation;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens with the keyboard visible for typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.pni_pickup_info_activity);
		findViews();
		initListeners();

        disableValidation = false;

        if( savedInstanceState != null ) {
            // Restores the raw number that onSaveInstanceState stored under this key.
            PhoneNumber.setPhonenumber(savedInstanceState.getString(PHONE_NUMBER_KEY));
        }

        setTitle(R.string.pni_pickup_info);
	}

    @Override
    protected void onSaveInstanceState( Bundle savedInstanceState ) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(PHONE_NUMBER_KEY, PhoneNumber.getRawPhoneNumber());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if( !disableValidation && isEditMode(getIntent()) ) { validate(); }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
        disableValidation = true;
    }

    private void findViews() {
        FirstName = (PniUnderlineEditText) findViewAndThrowIfNull(R.id.pni_first_name);
        LastName = (PniUnderlineEditText) findViewAndThrowIfNull(R.id.pni_last_name);
        EMailAddress = (PniUnderlineEditText) findViewAndThrowIfNull(R.id.email);
        PhoneNumber = (PhoneNumberView) findViewAndThrowIfNull(R.id.phone_number);
        PhoneNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
		checkout = (PniSkinTextView) findViewById(R.id.checkout_button);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.pni_main, menu);
		MenuItem nextButton = menu.findItem(R.id.menu_next);
		// The next item is hidden, so the checkout button is the only way to submit.
		nextButton.setVisible(false);
		return true;
	}

	public void initListeners() {
		checkout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// If any field is invalid, the screen stays open with its errors.
				if (validate()) {
					Intent intent = new Intent();
					intent.putExtra(FORM_DATA_KEY, getFormData());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected IFormData getFormData() {
		// Reads the phone's displayed text, not the raw number kept in saved state.
		return new PickupInformation( FirstName.getText().toString(), LastName.getText().toString(), EMailAddress.getText().toString(), PhoneNumber.getText().toString() );
	}

	@Override
	protected void populateUI() {
        super.populateUI();
        if( formData != null ) {
            PickupInformation pickupInformation = (PickupInformation) formData;
            FirstName.setText(pickupInformation.FirstName);
            LastName.setText(pickupInformation.LastName);
            EMailAddress.setText(pickupInformation.EMailAddress);
            PhoneNumber.setPhonenumber(pickupInformation.PhoneNumber);
        }
	}

	@Override
	protected boolean validate() {
		// Each validate call comes before && on the running result, so every field is checked and
		// marked, not just the fields up to the first failure.
		boolean validate = FirstName.validate(getResources().getString(R.string.pni_name_regex_2), getResources().getString(R.string.pni_invalid_first_name)) && true;
		validate = LastName.validate(getResources().getString(R.string.pni_name_regex_2), getResources().getString(R.string.pni_invalid_last_name)) && validate;
        validate = PhoneNumber.validate(getResources().getString(R.string.pni_phonenumber_regex), getResources().getString(R.string.pni_invalid_phone_number)) && validate;
		validate = EMailAddress.validate(getResources().getString(R.string.pni_emailaddress_regex), getResources().getString(R.string.pni_invalid_email)) && validate;
		return validate;
	}
}
