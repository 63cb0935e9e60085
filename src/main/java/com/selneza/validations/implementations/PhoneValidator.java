/*
 * Checks phone numbers with libphonenumber, parsing with a default region that is "US" unless
 * another is given.
 */
package com.selneza.validations.implementations;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.selneza.validations.AbstractValidator;

public class PhoneValidator extends AbstractValidator {

    private final String countryCode;

    public PhoneValidator(String countryCode) {
        this.countryCode = countryCode;
    }

    public PhoneValidator() {
        this.countryCode = "US";
    }

    @Override
    protected boolean doMatch(String input) {

        boolean result = false;
        // The raw length, spaces and punctuation included, must reach 10 before parsing. Short or
        // unparseable input falls through to false, and no error is recorded.
        if (input.length() >= 10) {
            try {

                PhoneNumber phone = PhoneNumberUtil.getInstance().parse(input, countryCode);
                result = PhoneNumberUtil.getInstance().isValidNumber(phone);
            } catch (NumberParseException e) {
            }
        }

        return result;
    }
}
