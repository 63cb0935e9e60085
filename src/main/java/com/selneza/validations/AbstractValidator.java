/*
 * Base validator that empties its error list at the start of every matches call, then delegates to
 * the subclass check, which records failures through error.
 */
package com.selneza.validations;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractValidator implements IValidator {

    List<ValidationError> errors = new ArrayList<>();

    public boolean matches(String input) {
        clearErrors();
        return doMatch(input);
    }

    protected abstract boolean doMatch(String input);

    private void clearErrors() {
        errors.clear();
    }

    public void error(ValidationError error) {
        errors.add(error);
    }

    /**
     * Returns the live list, which holds only the errors from the most recent call.
     */
    public List<ValidationError> getErrors() {
        return errors;
    }
}
