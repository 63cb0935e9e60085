/*
 * Holds a postal or contact address as final public fields that Gson serializes through toJson,
 * plus a mutable links holder. An address can be built empty, from explicit values, as a copy or
 * from an API JSON object. The JSON form can be layered over a default address whose values fill
 * keys the JSON lacks, and fromJsonArray applies the JSON constructors to each array element.
 * Display, emptiness and equality checks all go through the isFieldEmpty check inherited from
 * PniFormData. Equality ignores letter case and links.
 */
package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity object for product aspect Address data.
 */
public class Address extends PniFormData {

    /**
     * Assigns each argument to the field of the same name and leaves links null. The argument
     * order differs from the field order, so callers must match it by position; phoneNumber, for
     * example, is the fourth argument.
     */
    public Address(String firstName, String lastName, String email, String phoneNumber, String city, String stateProvince,
                   String addressLine1, String addressLine2, String company, String country, String postalCode) {
        FirstName = firstName;
        LastName = lastName;
        EMailAddress = email;
        City = city;
        StateProvince = stateProvince;
        AddressLine1 = addressLine1;
        AddressLine2 = addressLine2;
        Company = company;
        Country = country;
        PostalCode = postalCode;
        PhoneNumber = phoneNumber;
        this.links = null;
    }

    /**
     * Every field and links start null.
     */
    public Address() {
        this.FirstName = null;
        this.LastName = null;
        this.EMailAddress = null;
        this.PhoneNumber = null;
        this.City = null;
        this.StateProvince = null;
        this.AddressLine1 = null;
        this.AddressLine2 = null;
        this.Company = null;
        this.Country = null;
        this.PostalCode = null;
        this.links = null;
    }

    /**
     * Overlays the JSON on defaultAddress: each key present in oAddress wins and each missing key
     * keeps the default's value. For example, {"City":"Leeds"} over a default with City Paris and
     * Country France yields City Leeds and Country France. defaultAddress must be non-null, and
     * links come only from the JSON, never from the default.
     */
    public Address(Address defaultAddress, JsonObject oAddress) {
        this.FirstName = oAddress.has("FirstName")?oAddress.get("FirstName").getAsString():defaultAddress.FirstName;
        this.LastName = oAddress.has("LastName")?oAddress.get("LastName").getAsString():defaultAddress.LastName;
        this.EMailAddress = oAddress.has("EMailAddress")?oAddress.get("EMailAddress").getAsString():defaultAddress.EMailAddress;
        this.PhoneNumber = oAddress.has("PhoneNumber")?oAddress.get("PhoneNumber").getAsString():defaultAddress.PhoneNumber;
        this.AddressLine1 = oAddress.has("AddressLine1")?oAddress.get("AddressLine1").getAsString():defaultAddress.AddressLine1;
        this.AddressLine2 = oAddress.has("AddressLine2")?oAddress.get("AddressLine2").getAsString():defaultAddress.AddressLine2;
        this.City = oAddress.has("City")?oAddress.get("City").getAsString():defaultAddress.City;
        this.Country = oAddress.has("Country")?oAddress.get("Country").getAsString():defaultAddress.Country;
        this.PostalCode = oAddress.has("PostalCode")?oAddress.get("PostalCode").getAsString():defaultAddress.PostalCode;
        this.Company = oAddress.has("Company")?oAddress.get("Company").getAsString():defaultAddress.Company;
        this.links = new LinkHolder(oAddress);

        // StateProvince is resolved in three steps: the StateProvince key, else the County key,
        // else the default's value.
        if (oAddress.has("StateProvince")) {
            this.StateProvince = oAddress.get("StateProvince").getAsString();
        }
        else {
            if (oAddress.has("County")) { // fall back to County when StateProvince is missing
                this.StateProvince = oAddress.get("County").getAsString();
            }
            else {
                this.StateProvince = defaultAddress.StateProvince;
            }
        }
    }

    /**
     * Same parsing as the overlay constructor, but with null in place of every missing value,
     * including StateProvince when neither StateProvince nor County is present.
     */
    public Address(JsonObject oAddress) {
        this.FirstName = oAddress.has("FirstName")?oAddress.get("FirstName").getAsString():null;
        this.LastName = oAddress.has("LastName")?oAddress.get("LastName").getAsString():null;
        this.EMailAddress = oAddress.has("EMailAddress")?oAddress.get("EMailAddress").getAsString():null;
        this.PhoneNumber = oAddress.has("PhoneNumber")?oAddress.get("PhoneNumber").getAsString():null;
        this.AddressLine1 = oAddress.has("AddressLine1")?oAddress.get("AddressLine1").getAsString():null;
        this.AddressLine2 = oAddress.has("AddressLine2")?oAddress.get("AddressLine2").getAsString():null;
        this.City = oAddress.has("City")?oAddress.get("City").getAsString():null;
        this.Country = oAddress.has("Country")?oAddress.get("Country").getAsString():null;
        this.PostalCode = oAddress.has("PostalCode")?oAddress.get("PostalCode").getAsString():null;
        this.Company = oAddress.has("Company")?oAddress.get("Company").getAsString():null;
        this.links = new LinkHolder(oAddress);

        if (oAddress.has("StateProvince")) {
            this.StateProvince = oAddress.get("StateProvince").getAsString();
        }
        else {
            if (oAddress.has("County")) { // fall back to County when StateProvince is missing
                this.StateProvince = oAddress.get("County").getAsString();
            }
            else {
                this.StateProvince = null;
            }
        }

    }

    /**
     * Copies every field; links is shared rather than copied, so both addresses refer to the same
     * LinkHolder.
     */
    public Address(Address address) {
        this.FirstName = address.FirstName;
        this.LastName = address.LastName;
        this.EMailAddress = address.EMailAddress;
        this.PhoneNumber = address.PhoneNumber;
        this.AddressLine1 = address.AddressLine1;
        this.AddressLine2 = address.AddressLine2;
        this.City = address.City;
        this.Country = address.Country;
        this.PostalCode = address.PostalCode;
        this.Company = address.Company;
        this.StateProvince = address.StateProvince;
        this.links = address.links;
    }

    /* Address Fields */

    @Expose
    public final String FirstName;
    @Expose
    public final String LastName;
    @Expose
    public final String EMailAddress;
    @Expose
    public final String PhoneNumber;
    @Expose
    public final String City;
    @Expose
    public final String StateProvince;
    @Expose
    public final String AddressLine1;
    @Expose
    public final String AddressLine2;
    @Expose
    public final String Company;
    @Expose
    public final String Country;
    @Expose
    public final String PostalCode;

    /* Aspect Metadata */
    public LinkHolder links;

    /**
     * Casts each element to JsonObject, so an array holding a non-object element throws
     * ClassCastException. An empty array yields an empty list.
     */
    public static List<Address> fromJsonArray(JsonArray aAddresses) {
        List<Address> addresses = new ArrayList<>();
        for (JsonElement oAddress : aAddresses) {
            addresses.add(new Address((JsonObject) oAddress));
        }
        return addresses;
    }

    /**
     * Same as the single-argument version, but overlays each element on defaultAddress.
     */
    public static List<Address> fromJsonArray(Address defaultAddress, JsonArray aAddresses) {
        List<Address> addresses = new ArrayList<>();
        for (JsonElement oAddress : aAddresses) {
            addresses.add(new Address(defaultAddress, (JsonObject) oAddress));
        }
        return addresses;
    }

    @Override
    public String toJson(Gson gson) {
        return gson.toJson(this);
    }

    /**
     * Lays out, in order, first and last name, a newline, city, a delimiter and state or province,
     * a newline, the first address line, a newline and the postal code. AddressLine2, Company,
     * Country, email and phone are not shown, and SummaryBuilder decides how empty fields and
     * separators render.
     */
    @Override
    public String toDisplayString() {
        PniFormData.SummaryBuilder builder = new PniFormData.SummaryBuilder(this);
        builder.addField(FirstName).addField(LastName).addNewline().addField(City).addDelimiter().addField(StateProvince).addNewline()
                .addField(AddressLine1).addNewline().addField(PostalCode);
        return builder.build();
    }

    @Override
    public String toDisplayString(PickupInformation.PhoneNumberFormatCallback formatCallback) {

        return null;
    }

    /**
     * Only the eight listed fields count; Country, PostalCode and StateProvince are ignored, so an
     * address holding just a country and a postal code still reports empty.
     */
    @Override
    public boolean isEmpty() {
        return (isFieldEmpty(FirstName)
                && isFieldEmpty(LastName)
                && isFieldEmpty(EMailAddress)
                && isFieldEmpty(PhoneNumber)
                && isFieldEmpty(AddressLine1)
                && isFieldEmpty(AddressLine2)
                && isFieldEmpty(City)
                && isFieldEmpty(Company));
    }

    /**
     * Two empty fields match and an empty field never matches a filled one. Two filled fields
     * match ignoring case, so "Main St" equals "MAIN ST".
     */
    private boolean areFieldsEqual(String field1, String field2) {
        return isFieldEmpty(field1) ? isFieldEmpty(field2) : !isFieldEmpty(field2) && field1.equalsIgnoreCase(field2);
    }

    /**
     * Compares all eleven address fields through areFieldsEqual and ignores links, so a parsed
     * address can equal a hand-built one with the same values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Address)) return false;

        Address address = (Address) o;

        return  (areFieldsEqual(FirstName, address.FirstName)
                && areFieldsEqual(LastName, address.LastName)
                && areFieldsEqual(EMailAddress, address.EMailAddress)
                && areFieldsEqual(PhoneNumber, address.PhoneNumber)
                && areFieldsEqual(AddressLine1, address.AddressLine1)
                && areFieldsEqual(AddressLine2, address.AddressLine2)
                && areFieldsEqual(City, address.City)
                && areFieldsEqual(Country, address.Country)
                && areFieldsEqual(PostalCode, address.PostalCode)
                && areFieldsEqual(Company, address.Company)
                && areFieldsEqual(StateProvince, address.StateProvince));

    }
}
