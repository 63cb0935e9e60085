/*
 * Contract for checking one string and reading the recorded errors.
 */
package com.selneza.validations;

import java.util.List;

public interface IValidator {

    public boolean matches(String input);
    public List<ValidationError> getErrors();
}
