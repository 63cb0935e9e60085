/*
 * Holds a pickup contact's first and last name, email and phone, built from values or from JSON,
 * where absent keys become null. Both paths strip parentheses, hyphens and spaces from the phone,
 * so "(01) 234-56 78" is stored as "012345678". The display methods put the names on one line with
 * email and phone below, one variant formatting the phone through a caller-supplied callback.
 */
package com.selneza.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

public class PickupInformation  extends PniFormData {

    /**
     * These keys name the JSON members read by the JSON constructor.
     */
    public static final String KEY_FIRST_NAME = "FirstName";
    public static final String KEY_LAST_NAME = "LastName";
    public static final String KEY_EMAIL_ADDRESS = "EMailAddress";
    public static final String KEY_PHONE_NUMBER = "PhoneNumber";

    @Expose
    public final String FirstName;
    @Expose
    public final String LastName;
    @Expose
    public final String EMailAddress;
    @Expose
    public final String PhoneNumber;

    public PickupInformation(String firstName, String lastName, String emailAddress, String phoneNumber) {
        this.FirstName = firstName;
        this.LastName = lastName;
        this.EMailAddress = emailAddress;
        this.PhoneNumber = cleanPhoneNumber(phoneNumber);
    }

    // Construct from JSON
    public PickupInformation(JsonObject json) {
        FirstName = getStringValue(json, KEY_FIRST_NAME);
        LastName = getStringValue(json, KEY_LAST_NAME);
        EMailAddress = getStringValue(json, KEY_EMAIL_ADDRESS);
        PhoneNumber = cleanPhoneNumber(getStringValue(json, KEY_PHONE_NUMBER));
    }

    @Override
    public String toDisplayString() {
        SummaryBuilder summary = new SummaryBuilder(this);

        summary.addField(FirstName)
                .addField(LastName)
                .addNewline()
                .addField(EMailAddress)
                .addNewline()
                .addField(PhoneNumber);

        return summary.build();
    }

    /**
     * Receives the stored, already cleaned phone number and returns the text to display.
     */
    public interface PhoneNumberFormatCallback {
        public String getFormattedPhoneNumber(String phoneNumber);
    }

    @Override
    public String toDisplayString(PhoneNumberFormatCallback phoneNumberFormatCallback) {
        // A null callback throws here, and a callback returning null or empty drops the phone
        // line.
        SummaryBuilder summary = new SummaryBuilder(this);
        summary.addField(FirstName)
                .addField(LastName)
                .addNewline()
                .addField(EMailAddress)
                .addNewline()
                .addField(phoneNumberFormatCallback.getFormattedPhoneNumber(PhoneNumber));
        return summary.build();
    }

    @Override
    public boolean isEmpty() {
        // Empty only when all four fields are null or empty.
        return isFieldEmpty(FirstName) && isFieldEmpty(LastName) &&
                isFieldEmpty(EMailAddress) && isFieldEmpty(PhoneNumber);
    }

    /**
     * Removes only parentheses, hyphens and spaces, keeping characters such as '+' or '.'; null
     * stays null.
     */
    private static String cleanPhoneNumber(String phoneNumber) {
        if (phoneNumber == null)
        {
            return phoneNumber;
        }
        phoneNumber = phoneNumber.replace("(","");
        phoneNumber = phoneNumber.replace(")","");
        phoneNumber = phoneNumber.replace("-","");
        phoneNumber = phoneNumber.replace(" ","");
        return phoneNumber;
    }

    private static String getStringValue(JsonObject json, String key) {
        // Absent keys give null; present values go through getAsString.
        return (json.has(key)) ? json.get(key).getAsString() : null;
    }
}
