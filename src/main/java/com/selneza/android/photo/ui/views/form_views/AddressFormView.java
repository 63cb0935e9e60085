/*
 * Validates an Address held as the form's data. Seven required fields go through a chained
 * validator whose error message becomes the form's errorMessage. Company and AddressLine2 are then
 * checked against string-resource regexes only when non-empty, and StateProvince only when the app
 * requires it. Once any check fails, the result stays false.
 */
package com.selneza.android.photo.ui.views.form_views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.enums.RegexEnum;
import com.selneza.android.photo.ui.views.EditableFormView;
import com.selneza.android.photo.util.ValidatorUtil;
import com.selneza.model.Address;

public class AddressFormView extends EditableFormView {
    public AddressFormView(Context context) {
        super(context);
    }

    public AddressFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Get whether the address information is valid
     * @return boolean
     */
    @Override
    protected boolean getIsValid() {
        // Stays false when there is no form data.
        boolean isValid = false;
        Address data = (Address)this.formData;
        if (data != null) {

            ValidatorUtil validator = new ValidatorUtil(getContext());
            validator
                    .validateField(data.FirstName, RegexEnum.REGEX_FIRST_NAME.getRegex(), RegexEnum.REGEX_FIRST_NAME.getErrorMessage())
                    .validateField(data.LastName, RegexEnum.REGEX_LAST_NAME.getRegex(), RegexEnum.REGEX_LAST_NAME.getErrorMessage())
                    .validateField(data.EMailAddress, RegexEnum.REGEX_EMAIL_ADDRES.getRegex(), RegexEnum.REGEX_EMAIL_ADDRES.getErrorMessage())
                    .validateField(data.PhoneNumber, RegexEnum.REGEX_PHONE_NUMBER.getRegex(), RegexEnum.REGEX_PHONE_NUMBER.getErrorMessage())
                    .validateField(data.AddressLine1, RegexEnum.REGEX_ADDRESS.getRegex(), RegexEnum.REGEX_ADDRESS.getErrorMessage())
                    .validateField(data.City, RegexEnum.REGEX_CITY.getRegex(), RegexEnum.REGEX_CITY.getErrorMessage())
                    .validateField(data.PostalCode, RegexEnum.REGEX_POSTAL.getRegex(), RegexEnum.REGEX_POSTAL.getErrorMessage());

            // Only the chained fields feed errorMessage; the later Company, AddressLine2 and state
            // checks can turn the result false without changing the message.
            errorMessage = validator.getErrorMessage();
            isValid = validator.getIsValid();

            // An empty or null Company is skipped, so Company "" leaves the result as the
            // validator gave it, while a non-empty Company that fails the name regex sets it
            // false.
            if (!TextUtils.isEmpty(data.Company)) {
                if (isValid && data.Company.matches(getResources().getString(R.string.pni_name_regex))) {
                    isValid = true;
                } else {
                    isValid = false;
                }
            }

            if (!TextUtils.isEmpty(data.AddressLine2)) {
                if (isValid && data.AddressLine2.matches(getResources().getString(R.string.pni_address_regex))) {
                    isValid = true;
                } else {
                    isValid = false;
                }
            }

            // Whether StateProvince is checked depends on an app-wide setting, not on the address;
            // when it is not required, any value passes.
            boolean isStateProvRequired = PniApp.getInstance().stateProvinceRequired();
            if(isStateProvRequired) {
                if(isValid && data.StateProvince.matches(getResources().getString(R.string.pni_state_province_regex))) {
                    isValid = true;
                } else {
                    isValid = false;
                }
            }
        }

        return isValid;
    }


}
