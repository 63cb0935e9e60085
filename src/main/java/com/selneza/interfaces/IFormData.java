/*
 * JSON-serializable form data that reports whether it is empty and renders display text,
 * optionally formatting phone numbers through a callback.
 */
package com.selneza.interfaces;

import com.selneza.model.PickupInformation;

public interface IFormData extends ApiSerializable {

    boolean isEmpty();

    String toDisplayString();

    String toDisplayString(PickupInformation.PhoneNumberFormatCallback formatter);
}
