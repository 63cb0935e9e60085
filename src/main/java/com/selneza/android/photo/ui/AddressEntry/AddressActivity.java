/*
 * Collects a shipping address in a form, checks it against regular expressions from resources, and
 * returns it to the caller as an Address. Tapping the state/province field fades the footer out
 * and shows a StateProvincePicker fragment. The picker's choice comes back through
 * onStateProvinceSelected, and onBackPressed pops the fragment and fades the footer back in.
 * validate runs when the checkout button is tapped and, in edit mode, on the first resume; it
 * shares inFocusView with onSetFocus to choose whose keyboard to hide. A valid form is packed by
 * getFormData into the result intent, and the activity finishes.
 */
package com.selneza.android.photo.ui.AddressEntry;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.views.EditTextCustom;
import com.selneza.android.photo.ui.views.PhoneNumberView;
import com.selneza.android.photo.ui.views.PushUpEditText;
import com.selneza.android.photo.ui.views.SpokeActivity;
import com.selneza.interfaces.IFormData;
import com.selneza.model.Address;

public class AddressActivity extends SpokeActivity implements StateProvincePickerListener, EditTextCustom.FocusListener
{
	private static final int ANIMATION_DURATION = 350;
	private TextView StateProvince;
	private EditTextCustom FirstName, LastName, EMailAddress, AddressLine1, Company;
	private PushUpEditText city, postalCode, addressLine2;
	private PhoneNumberView PhoneNumber;
	private Button continueToCheckout;
	private EditTextCustom inFocusView;
	/**
	 * Set by onPause, so only an onResume that comes before the first pause can trigger automatic
	 * validation.
	 */
	private boolean disableValidation;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pni_address_activity);
		disableValidation = false;
		setTitle(R.string.pni_page_title_shipping_address);
		
		this.init();
	}

	@Override
	public void onBackPressed()
	{
		// While the picker fragment is on the back stack, Back closes it and fades the footer back
		// in instead of leaving the activity.
		FragmentManager manager = this.getFragmentManager();
		
		if(manager.getBackStackEntryCount() > 0)
		{
			manager.popBackStack();
			fadeIn();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pni_main, menu);

		// The next action from the inflated menu is hidden, since the checkout button submits this
		// form.
		MenuItem item = menu.findItem(R.id.menu_next);
		item.setVisible(false);

		return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// In edit mode the prefilled fields are validated at once so their errors show, but only
		// before the first pause.
		if(!disableValidation && isEditMode(this.getIntent()))
			this.validate();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		hideKeyboard();
		disableValidation = true;
	}

	private void init()
	{
		// Order matters: findViews must run first, and initStateProvince reads the city field's
		// text size, so city must already be found.
		this.findViews();
		this.initPostalCode();
		this.initStateProvince();
		this.setOptionalFields();
		this.setElVisibility();
		this.setListeners();
	}

	private void findViews()
	{
		// The three push-up fields below are each given this scroll view.
		ScrollView scrollView = (ScrollView)findViewAndThrowIfNull(R.id.address_container);
		FirstName = (EditTextCustom)findViewAndThrowIfNull(R.id.first_name);
		LastName = (EditTextCustom)findViewAndThrowIfNull(R.id.last_name);
		EMailAddress = (EditTextCustom)findViewAndThrowIfNull(R.id.email);
		PhoneNumber = (PhoneNumberView)findViewAndThrowIfNull(R.id.phone);
		city = (PushUpEditText) findViewAndThrowIfNull(R.id.city);
        city.setScrollView(scrollView);
		continueToCheckout = (Button)findViewById(R.id.checkout_button);
		AddressLine1 = (EditTextCustom)findViewAndThrowIfNull(R.id.addressLine1);
		addressLine2 = (PushUpEditText)findViewAndThrowIfNull(R.id.addressLine2);
        addressLine2.setScrollView(scrollView);
		Company = (EditTextCustom)findViewAndThrowIfNull(R.id.company);
		postalCode = (PushUpEditText) findViewAndThrowIfNull(R.id.postal);
        postalCode.setScrollView(scrollView);
		StateProvince = (TextView)findViewAndThrowIfNull(R.id.state);
	}

	private void setListeners()
	{
		StateProvince.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showStateProvincePicker((TextView) v);
			}
		});
		
		continueToCheckout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only a valid form is returned; otherwise the activity stays open with the field
				// errors shown.
				if (validate())
				{
					Intent returnIntent = new Intent();
					returnIntent.putExtra(FORM_DATA_KEY, getFormData());
					setResult(RESULT_OK, returnIntent);
					finish();
				}
			}
		});
		
	}

    private void initStateProvince()
	{
		// The field acts as a button: it can't take focus or show a keyboard, so a tap goes to the
		// picker instead.
		StateProvince.setFocusable(false);
		StateProvince.setInputType(InputType.TYPE_NULL);
		// Tag -1 means nothing has been picked yet; showStateProvincePicker passes the tag to the
		// picker, and onStateProvinceSelected replaces it with the chosen index.
		StateProvince.setTag(-1);
        // getTextSize returns pixels, so the unit must be COMPLEX_UNIT_PX for the two sizes to
        // match.
        StateProvince.setTextSize(TypedValue.COMPLEX_UNIT_PX, city.getTextSize());

	}

	private void initPostalCode()
	{
		// Set the postal code length from the resource value
		int postalCodeLength = getResources().getInteger(R.integer.pni_postal_code_length);
		
		// setFilters replaces any filters already on the field; AllCaps upper-cases letters as
		// they are typed, so a1b becomes A1B.
		postalCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		
		if(getResources().getBoolean(R.bool.pni_numeric_postal_code))
		{
			postalCode.setInputType(InputType.TYPE_CLASS_NUMBER);
			postalCode.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			// In numeric mode the keys are limited to digits, hyphen and space.
			postalCode.setKeyListener(DigitsKeyListener.getInstance("0123456789- "));
		}
		else
		{
			postalCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		
		postalCode.setMaxLength(postalCodeLength);
	}

	final void showStateProvincePicker(TextView v)
	{
		// Passing the current tag and text lets the picker open on the present choice.
		final StateProvincePicker spp = StateProvincePicker.getInstance((Integer)v.getTag(), v.getText().toString());

		View container = findViewById(R.id.fixedFooterContainer);

		Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		animation.setDuration(ANIMATION_DURATION);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				// The fragment starts as the fade begins rather than after it, so both run
				// together. It replaces the content view and goes on the back stack under its
				// class name, which lets onBackPressed pop it.
				onStartFragment(spp, spp.getClass().getSimpleName(), spp.getClass().getSimpleName(), true);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
			}

		});
		container.startAnimation(animation);

	}

	final void onStartFragment(Fragment frag, String tag, String backStack, boolean replaceFrag)
	{
		FragmentManager manager = getFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		
		if (frag == null)
		{
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		} 
		else
		{
			// Animators are set for entering and for popping; the exit and pop-enter slots get
			// none.
			ft.setCustomAnimations(R.animator.enter, 0, 0, R.animator.exit);
	
			if (replaceFrag)
			{
				ft.replace(android.R.id.content, frag, tag);
			} 
			else
			{
				ft.add(android.R.id.content, frag, tag);
			}
			
			ft.addToBackStack(backStack);
			ft.commit();
		}
	}

	private void setOptionalFields()
	{
		addressLine2.setOptional(true);
		Company.setOptional(true);
	}

	private void setElVisibility()
	{
		// validate checks the same app-wide flag, so a hidden field is never required.
		if (!PniApp.getInstance().stateProvinceRequired())
		{
			StateProvince.setVisibility(View.GONE);
		}
	}

	@Override
	protected IFormData getFormData()
	{
		// The country comes from a string resource, not from the form; every other value is the
		// field's text as typed.
		return new Address(FirstName.getText().toString(), 
				LastName.getText().toString(), 
				EMailAddress.getText().toString(), 
				PhoneNumber.getText().toString(), 
				city.getText().toString(), 
				StateProvince.getText().toString(), 
				AddressLine1.getText().toString(), 
				addressLine2.getText().toString(), 
				Company.getText().toString(), 
				getString(R.string.country_code), 
				postalCode.getText().toString());
	}

	@Override
	protected void populateUI()
	{
		super.populateUI();
		
		if (this.formData != null)
		{
			// formData must be an Address, or this cast throws ClassCastException.
			Address address = (Address) this.formData;
	
			FirstName.setText(address.FirstName);
			LastName.setText(address.LastName);
			EMailAddress.setText(address.EMailAddress);
			PhoneNumber.setText(address.PhoneNumber);
			city.setText(address.City);
			StateProvince.setText(address.StateProvince);
			AddressLine1.setText(address.AddressLine1);
			addressLine2.setText(address.AddressLine2);
			Company.setText(address.Company);
			postalCode.setText(address.PostalCode);
		}
	}
	
	/**
	 * Validate the StateProvince and display an error on the field
	 * if there is an error
	 * @param tv the state/province field
	 * @return <b>true</b> if the field is not empty and matches the state/province regular expression
	 */
	private boolean validateFormField(TextView tv)
	{
		// Empty text fails without testing the regex, and a mismatch gets the same required
		// message.
		boolean valid = false;
		String text = tv.getText().toString();
		
		if(!TextUtils.isEmpty(text))
		{
			if(text.matches(getResources().getString(R.string.pni_state_province_regex)))
			{
				valid = true;
			}
		}
		
		// A null error clears any earlier message on the field.
		tv.setError(valid ? null : getString(R.string.pni_required));
			
		return valid;
	}

	/**
	 * Validate the form. The state/province is only validated when it is required.
	 * @return <b>true</b> if the form validated on the provided regular expressions
	 */
	@Override
	protected boolean validate()
	{
		// Cleared so that onSetFocus records only the first view reported to it during this pass.
		inFocusView = null;
		// check fields
		boolean valid = FirstName.validate(getResources().getString(R.string.pni_name_regex_2), getResources().getString(R.string.pni_invalid_first_name), this);
		// Each validate call comes before && valid, so every field still runs and shows its own
		// error after an earlier field fails.
		valid = LastName.validate(getResources().getString(R.string.pni_name_regex_2), getResources().getString(R.string.pni_invalid_last_name), this) && valid;
		// The phone field is given no focus listener, so it never sets inFocusView.
		valid = PhoneNumber.validate(getResources().getString(R.string.pni_phonenumber_regex), getResources().getString(R.string.pni_invalid_phone_number)) && valid;
		valid = EMailAddress.validate(getResources().getString(R.string.pni_emailaddress_regex), getResources().getString(R.string.pni_invalid_email), this) && valid;
		valid = city.validate(getResources().getString(R.string.pni_name_regex), getResources().getString(R.string.pni_invalid_city), this) && valid;
		valid = AddressLine1.validate(getResources().getString(R.string.pni_address_regex), getResources().getString(R.string.pni_invalid_address), this) && valid;
		valid = addressLine2.validate(getResources().getString(R.string.pni_address_regex), getResources().getString(R.string.pni_invalid_address), this) && valid;
		valid = postalCode.validate(getResources().getString(R.string.pni_postal_code_regex), getResources().getString(R.string.pni_invalid_postal_code), this) && valid;
		valid = Company.validate(getResources().getString(R.string.pni_name_regex), getResources().getString(R.string.pni_invalid_company_name), this) && valid;
		
		if (PniApp.getInstance().stateProvinceRequired())
		{
			valid = validateFormField(StateProvince) && valid;
		}

		// The keyboard is hidden only on a failed pass, and only through the first field reported
		// to onSetFocus.
		if(!valid && inFocusView != null)
			inFocusView.hideKeyboard();
		
		return valid;
	}

	@Override
	public void onAnimateActivity()
	{
		fadeIn();
	}

	@Override
	public void onStateProvinceSelected(String stateProvince, int index)
	{
		StateProvince.setText(stateProvince);
		// The index is stored as the tag so that reopening the picker starts on it.
		StateProvince.setTag(Integer.valueOf(index));
	}
	
	private void fadeIn()
	{
		View container = findViewById(R.id.fixedFooterContainer);
		// Fades the footer from transparent to opaque over 350 ms, reversing the fade-out from
		// showStateProvincePicker.
		Animation fade = new AlphaAnimation(0.0f, 1.0f);
		fade.setDuration(ANIMATION_DURATION);
		container.startAnimation(fade);
	}

	@Override
	public void onSetFocus(EditTextCustom view)
	{
		// Only the first view is kept; validate resets inFocusView at the start of each pass.
		if(inFocusView == null)
			inFocusView = view;
	}
}
