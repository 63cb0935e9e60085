/*
 * Rejects null input or input whose trimmed length is under a positive minimum.
 */
package com.selneza.validations.implementations;

import com.selneza.validations.AbstractValidator;
import com.selneza.validations.ValidationError;

public class MinLengthValidator extends AbstractValidator {

    private final int minLength;

    public MinLengthValidator(int minLength) {

        if (minLength <= 0) {
            throw new IllegalArgumentException("Length can't be <= 0");
        }

        this.minLength = minLength;
    }

    @Override
    protected boolean doMatch(String input) {

        // Surrounding whitespace is not counted: with minLength 3, "  ab  " trims to "ab", length
        // 2, and fails.
        if (input == null || input.trim().length() < minLength) {
            error(ValidationError.BelowMinLength);
            return false;
        }

        return true;
    }
}
