/*
 * Phone number input field that keeps the typed digits as a raw string and switches the visible
 * text between that raw form and a formatted form as focus changes. Gaining focus shows the raw
 * digits and re-shows any stored error. Losing focus saves the typed text as raw and formats it.
 * The isFormatted flag records which form is on screen and decides how validate reads the text.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.util.StringUtil;

public class PhoneNumberView extends PniUnderlineEditText {

    private static final String TAG = PhoneNumberView.class.getSimpleName();
    private static final String PHONE_NUMBER_FORMAT_STATE_KEY = TAG + ".PHONE_NUMBER_FORMAT_STATE_KEY";
    private int maxRawPhoneNumberLength;

    /**
     * Holds the digits as typed or as passed to setPhonenumber; formatting always starts from this
     * value, not from the on-screen text.
     */
    String rawPhoneNumber;
    boolean isFormatted;
    boolean isValid = true;
    String errorMessage;

    public PhoneNumberView(Context context) {
        super(context);
        init();
    }

    public PhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        isFormatted = false;
        setListeners();
        this.maxRawPhoneNumberLength = getResources().getInteger(R.integer.pni_phone_number_length);
    }

    /**
     * In raw form the text must be at least the minimum length and at most the raw maximum, and
     * its first character must be a digit of 2 or more; only that character is parsed, so a
     * non-digit there makes parseInt throw. In formatted form the regex is matched from the first
     * "(" onward when that character is past position 0, and against the whole text otherwise.
     */
    @Override
    public boolean validate(String regex, String errorMessage) {
        if (!isFormatted) {
            String phoneNumber = getText().toString();
            if (phoneNumber.length() < getResources().getInteger(R.integer.pni_phone_number_min_length)) {
                isValid = false;
            } else {
                int countryCodeEndingPosition = 1;
                int countryCode = Integer.parseInt(phoneNumber.substring(0, countryCodeEndingPosition));
                isValid = (phoneNumber.length() <= maxRawPhoneNumberLength) && (countryCode >= 2);
            }
        } else {
            String phoneNumber = getText().toString();
            int countryCodeClosingParenIndex = phoneNumber.indexOf("(");
            isValid = countryCodeClosingParenIndex > 0
                    ? phoneNumber.substring(countryCodeClosingParenIndex).matches(regex)
                    : phoneNumber.matches(regex);
        }

        showError(isValid, errorMessage);

        return isValid;
    }

    /**
     * Does nothing when raw digits are already shown or none were ever stored.
     */
    final void showRawPhoneNumber() {
        if (isFormatted && !StringUtil.isNullOrEmpty(rawPhoneNumber)) {
            isFormatted = false;
            setMaxLength(maxRawPhoneNumberLength);
            setText(rawPhoneNumber);
        }
    }

    /**
     * Numbers for the GB country code come back unchanged. A ten-character number is formatted
     * whole. Any other length treats the first character as a country code, formats the rest and
     * joins the two with a space, so "15551234567" becomes "1 " followed by the formatted
     * "5551234567".
     */
    private static String getFormattedPhoneNumberByCountryCode(Context context, String unformattedNumber, String countryCode) {
        if (!countryCode.equals("GB")) {
            String regex = context.getString(R.string.pni_phonenumber_format_regex);
            String phoneFormat = context.getString(R.string.pni_phone_number_format);
            int phNumLengthWithoutCountryCode = 10;

            if (unformattedNumber.length() == phNumLengthWithoutCountryCode) {
                unformattedNumber = unformattedNumber.replaceFirst(regex, phoneFormat);
            } else {
                int countryCodeEndPosition = 1;
                String phoneNumberDigits = unformattedNumber.substring(countryCodeEndPosition);
                String formattedPhoneNumber = phoneNumberDigits.replaceFirst(regex, phoneFormat);
                String countryCodePart = unformattedNumber.substring(0, countryCodeEndPosition);
                unformattedNumber = countryCodePart + " " + formattedPhoneNumber;
            }
        }
        return unformattedNumber;
    }

    public static String getFormattedPhoneNumber(Context context, String unformattedNumber) {
        String countryCode = PniApp.getInstance().getRetailerConfig().getCountryCode();
        return getFormattedPhoneNumberByCountryCode(context, unformattedNumber, countryCode);
    }

    final void showFormattedPhoneNumber() {
        if (!StringUtil.isNullOrEmpty(rawPhoneNumber)) {
            String formattedPhone = getFormattedPhoneNumber(getContext(), rawPhoneNumber);
            // The length limit is set to exactly the formatted length before the text is set.
            setMaxLength(formattedPhone.length());
            setText(formattedPhone);
            isFormatted = true;
        }
    }

    /**
     * If the field is not focused, requestFocus runs the focus listener, which switches to raw
     * digits before the new message is applied.
     */
    final void showError(boolean isValid, String errorMessage) {
        if (isValid) {
            setErrorMessage(null);
            this.errorMessage = null;
        } else {
            requestFocus();
            setErrorMessage(errorMessage);
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Stores the value as raw and formats it at once; a null or empty value leaves the visible
     * text as it is.
     */
    public void setPhonenumber(String unformattedPhoneNumber) {
        this.rawPhoneNumber = unformattedPhoneNumber;
        showFormattedPhoneNumber();
    }

    public String getRawPhoneNumber() {
        return rawPhoneNumber;
    }

    private void setListeners() {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showRawPhoneNumber();
                    showError(isValid, errorMessage);
                } else {
                    // The text is saved only in raw form, because saving the formatted text would
                    // overwrite the raw digits.
                    if (!isFormatted) {
                        rawPhoneNumber = getText().toString();
                    }
                    showFormattedPhoneNumber();
                }
            }
        });
    }
}
