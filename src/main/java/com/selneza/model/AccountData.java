/*
 * Holds the account fields sent to the PNI Cloud API when creating an account, and serializes them
 * with Gson through toJson. Instances come from the public constructors, the Builder, the shared
 * guest instance or getMock, and each path fills the fields differently. Only the public
 * constructors and the guest instance carry a retailer. Only the public constructors copy the
 * email into Username. MembershipNumber is the one field that can change after construction.
 */
package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.selneza.api.helpers.Pni;
import com.selneza.interfaces.ApiSerializable;

/**
 * Registration data transfer object used to hold all the various attributes attached to an API request to create an
 * account with the PNI Cloud API. WARN: use the builder pattern when creating a new instance for this object.
 */
public class AccountData implements ApiSerializable {

    /**
     * Cached guest instance, created lazily by getGuestAccountData and then shared by every
     * caller.
     */
    private static AccountData GUEST_ACCOUNT = null;

    @Expose
    private final String FirstName;
    @Expose
    private final String LastName;
    @Expose
    private final String EMailAddress;
    @Expose
    private final String PhoneNumber;
    @Expose
    private String MembershipNumber;
    @Expose
    private final Boolean EMailSubscription;
    @Expose
    private final Boolean TermsOfUseAccepted;
    @Expose
    private final String Password;
    @Expose
    private final String OldPassword;

    private final Retailer retailer;

    @Expose
    private String Username;

    /**
     * Username starts as the email address, while MembershipNumber and OldPassword start null.
     */
    public AccountData(
            Retailer retailer,
            String firstName,
            String lastName,
            String eMailAddress,
            String phoneNumber,
            String password,
            boolean EMailSubscription,
            boolean TermsOfUseAccepted) {
        this.retailer = retailer;
        FirstName = firstName;
        LastName = lastName;
        EMailAddress = eMailAddress;
        Password = password;
        PhoneNumber = phoneNumber;
        this.EMailSubscription = EMailSubscription;
        this.TermsOfUseAccepted = TermsOfUseAccepted;
        MembershipNumber = null;
        OldPassword = null;
        Username = eMailAddress;
    }

    /**
     * Defaults to no email subscription and terms of use accepted.
     */
    public AccountData(Retailer retailer, String firstName, String lastName, String eMailAddress, String phoneNumber,
                       String password) {
        this(retailer, firstName, lastName, eMailAddress, phoneNumber, password, false, true);
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getEMailAddress() {
        return EMailAddress;
    }

    public String getPassword() {
        return Password;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    /**
     * Returns a primitive, so the Boolean field is unboxed; a null value, possible when the
     * Builder never set it, throws NullPointerException.
     */
    public boolean isEMailSubscription() {
        return EMailSubscription;
    }

    public boolean isTermsOfUseAccepted() {
        return TermsOfUseAccepted;
    }

    public Retailer getRetailer() {
        return retailer;
    }

    public String getUsername() {
        return Username;
    }

    public String getMembershipNumber() {
        return MembershipNumber;
    }

    /**
     * Boxed counterpart of isTermsOfUseAccepted that returns a null value as it is instead of
     * unboxing it.
     */
    public Boolean getTermsOfUseAccepted() {
        return TermsOfUseAccepted;
    }

    public Boolean getEMailSubscription() {
        return EMailSubscription;
    }

    public void setMembershipNumber(String membershipNumber) {
        MembershipNumber = membershipNumber;
    }

    @Override
    public String toJson(Gson gson) {

        return gson.toJson(this);

    }

    /**
     * On the first call, builds the instance from the default retailer of Pni.get(), with every
     * personal field null (Username included), no subscription and terms accepted. Later calls
     * return that same object.
     */
    public static AccountData getGuestAccountData() {
        if (GUEST_ACCOUNT == null) {
            GUEST_ACCOUNT = new AccountData(Pni.get().getDefaultRetailer(), null, null, null, null, null, false, true);
        }
        return GUEST_ACCOUNT;
    }

    /**
     * Prints the password only as **** when set and as null when absent, and leaves out
     * MembershipNumber and OldPassword.
     */
    @Override
    public String toString() {
        return "AccountData{" +
                "FirstName='" + FirstName + "'" +
                ", LastName='" + LastName + "'" +
                ", EMailAddress='" + EMailAddress + "'" +
                ", Password='" + (Password == null ? null : "****") + "'" +
                ", UserName='" + this.Username + "'" +
                ", PhoneNumber='" + PhoneNumber + "'" +
                ", EMailSubscription=" + EMailSubscription +
                ", TermsOfUseAccepted=" + TermsOfUseAccepted +
                ", retailer=" + retailer +
                '}';
    }

    /**
     * Returns a new instance on each call, filled with fixed sample values and no retailer.
     */
    public static AccountData getMock() {
        return new AccountData();
    }

    private AccountData() {
        FirstName = "FirstName";
        LastName = "LastName";
        EMailAddress = "test@email.addr";
        PhoneNumber = "0201234567";
        MembershipNumber = "0123456789123456";
        EMailSubscription = false;
        TermsOfUseAccepted = true;
        Password = "password";
        OldPassword = null;
        retailer = null;
        Username = "username";
    }

    /**
     * Copies each Builder field as it stands, so unset ones stay null, and leaves the retailer
     * null. Username is not derived from the email here.
     */
    AccountData(AccountData.Builder builder) {
        retailer = null;
        FirstName = builder.FirstName;
        LastName = builder.LastName;
        EMailAddress = builder.EMailAddress;
        PhoneNumber = builder.PhoneNumber;
        EMailSubscription = builder.EMailSubscription;
        TermsOfUseAccepted = builder.TermsOfUseAccepted;
        Password = builder.Password;
        OldPassword = builder.OldPassword;
        MembershipNumber = builder.MembershipNumber;
        Username = builder.Username;
    }

  /**
   * Mutable collector whose setters each store one value and return the same Builder so calls
   * chain, e.g. new Builder().Username("u").Password("p").build().
   */
  public static class Builder {

    String FirstName;
    String LastName;
    String EMailAddress;
    String PhoneNumber;
    Boolean EMailSubscription;
    Boolean TermsOfUseAccepted;
    String Password;
    String OldPassword;
    String MembershipNumber;
    String Username;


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

        public Builder EMailSubscription(boolean EMailSubscription) {
            this.EMailSubscription = EMailSubscription;
            return this;
        }

        public Builder TermsOfUseAccepted(boolean TermsOfUseAccepted) {
            this.TermsOfUseAccepted = TermsOfUseAccepted;
            return this;
        }

        public Builder Password(String val) {
            this.Password = val;
            return this;
        }

        public Builder OldPassword(String val) {
            this.OldPassword = val;
            return this;
        }

        public Builder Username(String val) {
            this.Username = val;
            return this;
        }


        /**
         * Each call makes a new AccountData from the current values, so one Builder can produce
         * several instances.
         */
        public AccountData build() {
            return new AccountData(this);
        }

  }
}
