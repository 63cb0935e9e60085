/*
 * Holds a user's session as returned by the API: tokens, links, profile fields, login credentials
 * and saved addresses. The JSON constructor reads optional fields as null. It then rejects a
 * non-guest session that lacks a name, an email address or a username by throwing a
 * PniApiException. fromAccountData merges account edits into a new instance through the Builder,
 * which bypasses that check. Private constructors back the mock factories, and toJson hands the
 * object to a Gson supplied by the caller.
 */
package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.selneza.enums.ApiErrorCodeEnum;
import com.selneza.interfaces.ApiSerializable;
import com.selneza.interfaces.PniApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionDetails implements ApiSerializable {
    /**
     *  Session token for the current user session
     */
    public final String ApiSessionToken;
    /**
     * An external API Access token object
     */
    public final ApiAccessToken ApiAccessToken;
    /**
     * Holder with additional information for using the session
     */
    public final LinkHolder links;
    /**
     * Firstname for this user session
     */
    @Expose
    public final String FirstName;
    /**
     * Lastname for this user session
     */
    @Expose
    public final String LastName;
    /**
     * Email address for communication and identification
     */
    @Expose
    public final String EMailAddress;
    /**
     * Phonenumber of the customer
     */
    @Expose
    public final String PhoneNumber;
    /**
     * User membership number, if any. Only applicable if a Membership Program is used.
     */
    @Expose
    public final String MembershipNumber;
    /**
     * Whether the user subscribed to e-mail
     */
    @Expose
    public final Boolean EMailSubscription;
    /**
     * Whether the user accepted the terms of use
     */
    public final Boolean TermsOfUseAccepted;
    /**
     * Only available when using anonymous session
     */
    public final String GuestId;
    public final String username;
    public final String password;

    public final List<Address> UserAddresses;

    public SessionDetails(JsonObject jsonObject) throws PniApiException{
        this.ApiSessionToken = jsonObject.has("ApiSessionToken") ? jsonObject.get("ApiSessionToken").getAsString() : null;
        this.ApiAccessToken = jsonObject.has("ApiAccessToken")?new ApiAccessToken(jsonObject.get("ApiAccessToken").getAsJsonObject()):null;
        // Links is the only required key; without it, get returns null and getAsJsonObject throws.
        this.links = new LinkHolder(jsonObject.get("Links").getAsJsonObject());
        this.FirstName = jsonObject.has("FirstName")?jsonObject.get("FirstName").getAsString():null;
        this.LastName = jsonObject.has("LastName")?jsonObject.get("LastName").getAsString():null;
        this.EMailAddress = jsonObject.has("EMailAddress")?jsonObject.get("EMailAddress").getAsString():null;
        this.PhoneNumber = jsonObject.has("PhoneNumber")?jsonObject.get("PhoneNumber").getAsString():null;
        this.MembershipNumber = jsonObject.has("MembershipNumber")?jsonObject.get("MembershipNumber").getAsString():null;
        this.EMailSubscription = jsonObject.has("EMailSubscription")?jsonObject.get("EMailSubscription").getAsBoolean():null;
        this.TermsOfUseAccepted = jsonObject.has("TermsOfUseAccepted")?jsonObject.get("TermsOfUseAccepted").getAsBoolean():null;
        this.GuestId = jsonObject.has("GuestId")?jsonObject.get("GuestId").getAsString():null;
        // Without a Username key the email address doubles as the username, so a response carrying
        // only EMailAddress still passes the username check below.
        this.username = jsonObject.has("Username")?jsonObject.get("Username").getAsString():this.EMailAddress;
        String password = jsonObject.has("Password")?jsonObject.get("Password").getAsString():null;
        this.password = password;
        // Any non-null GuestId skips the check. Example: with no GuestId, no Username and no
        // EMailAddress, username is null and the message is Invalid Username; with a Username
        // present but FirstName missing, the message is Unable to register account.
        if (this.GuestId == null && (this.username == null || this.FirstName==null || this.LastName==null || this.EMailAddress==null)) {
            PniApiException.Builder exceptionBuilder = new PniApiException.Builder();
            exceptionBuilder.Code(ApiErrorCodeEnum.INVALID_SESSION.toString());
            if (this.username == null) {
                exceptionBuilder.Message("Invalid Username");
            } else {
                exceptionBuilder.Message("Unable to register account");
            }
            throw exceptionBuilder.build();
        }

        // This address holds the session's name, email and phone, with its other seven fields
        // null. It is handed to Address.fromJsonArray together with the array. When UserAddresses
        // is absent, the list is a new empty ArrayList.
        Address defaultUserAddress = new Address(this.FirstName, this.LastName, this.EMailAddress, this.PhoneNumber, null, null, null, null, null, null, null);
        this.UserAddresses = jsonObject.has("UserAddresses") ? Address.fromJsonArray(defaultUserAddress, jsonObject.get("UserAddresses").getAsJsonArray()) : new ArrayList<>();
    }

    /**
     * An empty GuestId counts as not a guest here, even though any non-null GuestId lets the
     * constructor skip its required-field check.
     */
    public boolean isGuest(){
        return GuestId!=null && !GuestId.equals("");
    }

    /**
     * Builds fixed values without JSON. The guest variant has an empty token and empty names plus
     * a GuestId; the other has placeholder values and no GuestId. Both accept the terms of use and
     * use an immutable empty address list.
     */
    private SessionDetails(boolean isGuest) {
        this.ApiSessionToken = isGuest?"":"MockSessionToken";
        this.ApiAccessToken = null;
        this.links = LinkHolder.getMock();
        this.FirstName = isGuest?"":"FirstName";
        this.LastName = isGuest?"":"LastName";
        this.EMailAddress = isGuest?"":"testEmail@some.addr";
        this.PhoneNumber = null;
        this.MembershipNumber = null;
        this.EMailSubscription = null;
        this.TermsOfUseAccepted = true;
        this.UserAddresses = Collections.emptyList();
        this.GuestId = isGuest?"mockGuestId":null;
        this.password = null;
        this.username = null;
    }

    @Override
    public String toJson(Gson gson) {
        return gson.toJson(this);
    }

    /**
     * Fills the contact fields from the session and the remaining seven with empty strings;
     * toBlankAddress uses empty strings throughout.
     */
    public Address toAddress() {
        return new Address(this.FirstName, this.LastName, this.EMailAddress,  this.PhoneNumber, "", "", "", "", "", "", "");
    }

    public Address toBlankAddress() {
        return new Address("", "", "", "", "", "", "", "", "", "", "");
    }

    @Override
    public String toString() {
        return ApiSessionToken;
    }

    public static SessionDetails getMock(boolean isGuest) {
        return new SessionDetails(isGuest);
    }

    /**
     * Same result as getMock(true).
     */
    public static SessionDetails getMockGuest(){
        return new SessionDetails(true);
    }

    /**
     * Each field takes the account's value when that value is non-null and keeps the current one
     * otherwise; the token and links are carried over unchanged. The Builder has no setter for
     * GuestId or ApiAccessToken, so both are null in the result, and the JSON constructor's
     * validation is not run. The address list is passed by reference, so both instances share it.
     */
    public SessionDetails fromAccountData(AccountData account) {
        return new Builder(this.ApiSessionToken,this.links)
                .FirstName(account.getFirstName()==null?this.FirstName:account.getFirstName())
                .LastName(account.getLastName()==null?this.LastName:account.getLastName())
                .EMailAddress(account.getEMailAddress()==null?this.EMailAddress:account.getEMailAddress())
                .PhoneNumber(account.getPhoneNumber()==null?this.PhoneNumber:account.getPhoneNumber())
                .TermsOfUseAccepted(account.getTermsOfUseAccepted()==null?this.TermsOfUseAccepted:account.getTermsOfUseAccepted())
                .MembershipNumber(account.getMembershipNumber()==null?this.MembershipNumber:account.getMembershipNumber())
                .EMailSubscription(account.getEMailSubscription()==null?this.EMailSubscription:account.getEMailSubscription())
                .username(account.getUsername()==null?this.username:account.getUsername())
                .password(account.getPassword()==null?this.password:account.getPassword())
                .userAddresses(this.UserAddresses)
                .build();
    }

    private SessionDetails(Builder builder) {
        this.ApiSessionToken = builder.ApiSessionToken;
        this.ApiAccessToken = builder.ApiAccessToken;
        this.links = builder.links;
        this.FirstName = builder.FirstName;
        this.LastName = builder.LastName;
        this.EMailAddress = builder.EMailAddress;
        this.PhoneNumber = builder.PhoneNumber;
        this.EMailSubscription = builder.EMailSubscription;
        this.TermsOfUseAccepted = builder.TermsOfUseAccepted;
        this.MembershipNumber = builder.MembershipNumber;
        this.username = builder.username;
        this.password = builder.password;
        this.UserAddresses = builder.userAddresses;
        this.GuestId = builder.guestId;
    }

    /**
     * The first stored address serves as the user's address; the result is null when there are
     * none.
     */
    public Address getUserAddress() {
        return UserAddresses.size()>0?UserAddresses.get(0):null;
    }

    /**
     * Replaces the first address, or appends one when the list is empty. The list is changed in
     * place, so an instance that shares it through fromAccountData sees the change.
     */
    public void setUserAddress(Address userAddress) {
        if (UserAddresses.size()>0) {
            UserAddresses.set(0, userAddress);
        } else {
            UserAddresses.add(userAddress);
        }
    }



    /**
     * Collects values for the private SessionDetails(Builder) constructor. The token and links are
     * fixed when the Builder is created. Every other field defaults to null, and the address list
     * to a new empty ArrayList unless userAddresses replaces it.
     */
    public static class Builder {
        final String ApiSessionToken;
        final LinkHolder links;
        ApiAccessToken ApiAccessToken;
        String FirstName;
        String LastName;
        String EMailAddress;
        String PhoneNumber;
        String MembershipNumber;
        Boolean EMailSubscription;
        Boolean TermsOfUseAccepted;
        String username;
        String password;
        String guestId;
        List<Address> userAddresses = new ArrayList<>();

        public Builder(String apiSessionToken, LinkHolder links) {
            this.ApiSessionToken = apiSessionToken;
            this.links = links;
        }

        public Builder FirstName(String val) {
            this.FirstName = val;
            return this;
        }

        public Builder LastName(String val) {
            this.LastName = val;
            return this;
        }

        public Builder EMailAddress(String val) {
            this.EMailAddress = val;
            return this;
        }

        public Builder PhoneNumber(String val) {
            this.PhoneNumber = val;
            return this;
        }

        public Builder MembershipNumber(String val) {
            this.MembershipNumber = val;
            return this;
        }

        public Builder EMailSubscription(Boolean val) {
            this.EMailSubscription = val;
            return this;
        }

        public Builder TermsOfUseAccepted(Boolean val) {
            this.TermsOfUseAccepted = val;
            return this;
        }

        public Builder username(String val) {
            this.username = val;
            return this;
        }

        public Builder password(String val) {
            this.password = val;
            return this;
        }

        public Builder userAddresses(List<Address> val) {
            this.userAddresses = val;
            return this;
        }

        public SessionDetails build() {
            return new SessionDetails(this);
        }
    }
}
