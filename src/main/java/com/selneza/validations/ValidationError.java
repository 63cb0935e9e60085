/*
 * Codes that validators record when an input fails a check.
 */
package com.selneza.validations;

public enum ValidationError {
    BelowMinLength,
    InvalidCCNumberFormat,
    EmptyString,
    InvalidCCFailedCheck,
    RegexNotMatched,
}
