package com.selneza.validations.implementations;

import com.selneza.validations.RegexValidator;

/**
 * An e-mail address: local part, '@', and a domain with at least one dot.
 */
public class EmailValidator extends RegexValidator {

    public EmailValidator() {
        super("[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    }
}
