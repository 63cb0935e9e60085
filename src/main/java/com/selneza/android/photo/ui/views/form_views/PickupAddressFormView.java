/*
 * Pickup contact form that validates first name, last name and email through the chained
 * validator. It also requires a phone number of at least a resource-defined length. updateUI fills
 * the summary with the phone number formatted, only when data exists, and hides it for empty data.
 * It then always refreshes the edit mode.
 */
package com.selneza.android.photo.ui.views.form_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.enums.RegexEnum;
import com.selneza.android.photo.ui.views.EditableFormView;
import com.selneza.android.photo.ui.views.PhoneNumberView;
import com.selneza.android.photo.util.StringUtil;
import com.selneza.android.photo.util.ValidatorUtil;
import com.selneza.model.PickupInformation;

public class PickupAddressFormView extends EditableFormView {

    //region | Constructors |

    public PickupAddressFormView(Context context) {
        super(context);
    }

    public PickupAddressFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickupAddressFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    //endregion

    //region | Private Methods |


    private boolean isPhoneNumberValid(String phoneNumber) {
        // Only length is checked, not characters; if the resource held 10, "5551234" with 7
        // characters fails while any 10-character string passes.
        return !StringUtil.isNullOrEmpty(phoneNumber)
                && phoneNumber.length() >= getResources().getInteger(R.integer.pni_phone_number_min_length);
    }

    /**
     * Verifies if a PickupInformation object is valid
     * @return boolean
     */
    @Override
    protected boolean getIsValid() {
        boolean isValid = false;
        PickupInformation data = (PickupInformation)formData;
        if(data != null) {

            ValidatorUtil validator = new ValidatorUtil(getContext());
            validator.validateField(data.FirstName, RegexEnum.REGEX_FIRST_NAME.getRegex(), RegexEnum.REGEX_FIRST_NAME.getErrorMessage())
                    .validateField(data.LastName, RegexEnum.REGEX_LAST_NAME.getRegex(), RegexEnum.REGEX_LAST_NAME.getErrorMessage())
                    .validateField(data.EMailAddress, RegexEnum.REGEX_EMAIL_ADDRES.getRegex(), RegexEnum.REGEX_EMAIL_ADDRES.getErrorMessage());
            // errorMessage comes from the regex fields only, so a short phone number makes the
            // form invalid without adding a message.
            errorMessage = validator.getErrorMessage();

            isValid = validator.getIsValid() && isPhoneNumberValid(data.PhoneNumber);
        }

        return isValid;
    }

    @Override
    protected void updateUI() {
        if(formData != null) {
            summaryTv.setText(formData.toDisplayString(new PickupInformation.PhoneNumberFormatCallback() {
                @Override
                public String getFormattedPhoneNumber(String phoneNumber) {
                    // Null or empty phone numbers become an empty string instead of being
                    // formatted.
                    return !StringUtil.isNullOrEmpty(phoneNumber) ? PhoneNumberView.getFormattedPhoneNumber(PniApp.getInstance(), phoneNumber) : "";
                }
            }));
            summaryTv.setVisibility(formData.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // Called even without form data, so the edit mode is set on every refresh.
        setEditMode();
    }

    //endregion
}
