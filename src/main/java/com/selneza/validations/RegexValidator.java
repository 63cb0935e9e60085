/*
 * Validates input against one regular expression, which String.matches applies to the whole
 * string, and records RegexNotMatched on failure.
 */
package com.selneza.validations;

public class RegexValidator extends AbstractValidator {

    private final String regex;

    public RegexValidator(String regex) {
        this.regex = regex;
    }

    @Override
    public boolean doMatch(String input) {
        if (input.matches(regex)) {
            return true;
        } else {

            error(ValidationError.RegexNotMatched);
            return false;
        }
    }
}
