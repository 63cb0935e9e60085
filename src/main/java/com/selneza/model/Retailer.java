package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.enums.LinkEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the Retailer
 */
public class Retailer {
    private final Accounts accounts;
    private final LinkHolder links;
    private final String name;
    private final String code;
    private final Orders orders;
    private final Currency currency;
    private final Payments payments;
    private final String supportPhoneNumber;
    private final String country;

    /**
     * Links, Name, Code, Orders and Currency are required: Gson's get returns null for a missing
     * key, so the chained call throws NullPointerException. Accounts, Payments, SupportPhoneNumber
     * and Country may be absent.
     */
    public Retailer(JsonObject jsonObject) {
        if (jsonObject.has("Accounts")) {
            this.accounts = new Accounts(jsonObject.get("Accounts").getAsJsonObject());
        } else {
            // With no Accounts in the response, the defaults apply: regular users allowed,
            // anonymous users not, and an empty membership program and password policy.
            this.accounts = new Accounts();
        }
        this.links = new LinkHolder(jsonObject.get("Links").getAsJsonObject());
        this.name = jsonObject.get("Name").getAsString();
        this.code = jsonObject.get("Code").getAsString();
        this.orders = new Orders(jsonObject.get("Orders").getAsJsonObject());
        this.currency = new Currency(jsonObject.get("Currency").getAsJsonObject());
        // A missing Payments block gives an empty card type list, so getPayments() never returns
        // null.
        this.payments = jsonObject.has("Payments")?new Payments(jsonObject.get("Payments").getAsJsonObject()):new Payments();
        // A missing phone number or country becomes an empty string, not null.
        supportPhoneNumber = jsonObject.has("SupportPhoneNumber")?jsonObject.get("SupportPhoneNumber").getAsString():"";
        country = jsonObject.has("Country")?jsonObject.get("Country").getAsString():"";
    }

    public String getName() {
        return name;
    }

    public LinkHolder getLinks() {
        return links;
    }


    public String getSupportPhoneNumber() {
        return supportPhoneNumber;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    public Accounts getAccounts() {
        return accounts;
    }

    public Orders getOrders() {
        return orders;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Payments getPayments() {
        return payments;
    }

    /**
     * Keeps the array order, and an empty array gives an empty list. Each element is cast to
     * JsonObject, so a non-object element throws ClassCastException.
     */
    public static List<Retailer> fromJsonArray(JsonArray array) {
        List<Retailer> l = new ArrayList<>();
        for (int i=0;i<array.size();++i) {
            l.add(new Retailer((JsonObject)array.get(i)));
        }
        return l;
    }

    @Override
    public String toString() {
        // Only name, code and links are printed. The string ends with two newlines so that printed
        // lists of retailers are spaced apart.
        return "RetailerVO{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", links=" + links +
                "}\n\n";
    }

    public String getApolloBaseUrl() {
        return getLinks()==null ? null : getLinks().getLink(LinkEnum.APOLLO_ROOT);
    }

    public String getRenderServerUrl() {
        return getLinks()==null ? null : getLinks().getLink(LinkEnum.RENDER_3D_SERVER);
    }

    /**
     * Account settings of the retailer
     */
    public static class Accounts {
        /**
         * Boolean indicating if anonymous users are allowed.
         */
        private final boolean anonymousUsersAllowed;
        /**
         * Boolean indicating if users can sign up by creating an account.
         */
        private final boolean regularUsersAllowed;
        /**
         * Boolean indicating if users are required to enter a phone number
         */
        private final boolean phoneNumberRequired;
        /**
         * Membership program settings; null when the response has none
         */
        private final MembershipProgram membershipProgram;
        /**
         * Information on the password policy of the retailer.
         */
        private final PasswordPolicy passwordPolicy;

        /**
         * Defaults used when the retailer sends no account settings
         */
        public Accounts() {
            // Defaults for a retailer that sends no Accounts block. Unlike the JSON constructor,
            // this one always supplies a non-null MembershipProgram.
            anonymousUsersAllowed = false;
            regularUsersAllowed = true;
            phoneNumberRequired = false;
            membershipProgram = new MembershipProgram();
            passwordPolicy = new PasswordPolicy();
        }

        public boolean isAnonymousUsersAllowed() {
            return anonymousUsersAllowed;
        }

        public boolean isRegularUsersAllowed() {
            return regularUsersAllowed;
        }

        public boolean isPhoneNumberRequired() {
            return phoneNumberRequired;
        }

        public MembershipProgram getMembershipProgram() {
            return membershipProgram;
        }

        public PasswordPolicy getPasswordPolicy() {
            return passwordPolicy;
        }

        /**
         * @param jsonObject Accounts object
         */
        public Accounts(JsonObject jsonObject) {

            // Only MembershipProgram is optional here. PasswordPolicy and the three booleans must
            // be present, or the chained get call throws.
            if (jsonObject.has("MembershipProgram")) {
                this.membershipProgram = new MembershipProgram(jsonObject.get("MembershipProgram").getAsJsonObject());
            } else {
                // This differs from the default constructor, which supplies an empty program.
                // Callers must handle both null and an empty program.
                this.membershipProgram = null;
            }
            this.passwordPolicy = new PasswordPolicy(jsonObject.get("PasswordPolicy").getAsJsonObject());
            this.phoneNumberRequired = jsonObject.get("PhoneNumberRequired").getAsBoolean();
            this.regularUsersAllowed = jsonObject.get("RegularUsersAllowed").getAsBoolean();
            this.anonymousUsersAllowed = jsonObject.get("AnonymousUsersAllowed").getAsBoolean();
        }

        /**
         * Membership program settings of the retailer
         */
        public static class MembershipProgram {

            /**
             * Name of the Membership Program
             */
            public final String name;
            /**
             * Boolean indicating if users need to have a membership number.
             */
            public final boolean membershipRequired;
            /**
             * Digit values read from MembershipNumberDigits
             */
            public final int[] membershipNumberDigits;

            public MembershipProgram(JsonObject jsonObject){
                name = jsonObject.get("Name").getAsString();
                membershipRequired = jsonObject.get("MembershipRequired").getAsBoolean();
                // MembershipNumberDigits must be present and must be an array. For example, [8,
                // 10] becomes int[]{8, 10}, and a non-numeric element throws.
                JsonArray membershipNumberDigits = jsonObject.get("MembershipNumberDigits").getAsJsonArray();
                if (membershipNumberDigits!=null) {
                    this.membershipNumberDigits = new int[membershipNumberDigits.size()];
                    for (int i=0;i<membershipNumberDigits.size();++i) {
                        this.membershipNumberDigits[i] = membershipNumberDigits.get(i).getAsInt();
                    }
                } else {
                    this.membershipNumberDigits = new int[0];
                }
            }

            public MembershipProgram(){
                name = "";
                membershipRequired = false;
                membershipNumberDigits = new int[0];
            }

        }

        /**
         * The password policy of the Retailer.
         */
        public static class PasswordPolicy {
            /**
             * Description of what the password needs to consist of
             */
            final String description;
            /**
             * Optional regular expression the password must match.
             */
            final String passwordRegex;
            /**
             * The minimum number of characters a password should consist of.
             */
            final int minimumCharacters;
            /**
             * Boolean indicating if strong passwords are required
             */
            final boolean strongPasswords;

            public PasswordPolicy(JsonObject jsonObject){
                description = jsonObject.get("Description").getAsString();
                // A missing PasswordRegEx gives null, but the default policy uses "". Callers of
                // getRegex must handle both.
                if (jsonObject.has("PasswordRegEx")) {
                    passwordRegex = jsonObject.get("PasswordRegEx").getAsString();
                }else{
                    passwordRegex = null;
                }
                // Description, MinimumCharacters and StrongPasswords are required.
                minimumCharacters = jsonObject.get("MinimumCharacters").getAsInt();
                strongPasswords = jsonObject.get("StrongPasswords").getAsBoolean();
            }
            /**
             * Empty policy used by the default account settings
             */
            public PasswordPolicy(){
                description = "";
                passwordRegex = "";
                minimumCharacters = 0;
                strongPasswords = false;
            }

            public String getRegex() {
                return passwordRegex;
            }
        }

    }

    /**
     * Information on the currency used with the prices.
     */
    public static class Currency {
        /**
         * The name of the currency, for example Euro
         */
        public final String name;
        /**
         * The currency symbol for the currency, for example &euro;
         */
        public final String symbol;
        /**
         * The description of the currency
         */
        public final String description;
        /**
         * The ISO code of the currency
         */
        public final String ISOCode;

        /**
         * All four currency fields are required strings.
         */
        public Currency(JsonObject jsonObject) {
            this.name = jsonObject.get("Name").getAsString();
            this.symbol = jsonObject.get("Symbol").getAsString();
            this.description = jsonObject.get("Description").getAsString();
            this.ISOCode = jsonObject.get("ISOCode").getAsString();
        }


    }

    /**
     * Information on the Orders that can be placed
     */
    public static class Orders {
        /**
         *
         *  Maximum total order price for all items in the cart
         */
        public final int maximumOrderTotal;

        /**
         * A null object gives a maximum of 0. Retailer never passes null, because a missing Orders
         * key throws before this point.
         */
        public Orders(JsonObject jsonObject) {
            if (jsonObject==null) {
                maximumOrderTotal = 0;
            } else {
                maximumOrderTotal = jsonObject.get("MaximumOrderTotal").getAsInt();
            }
        }
    }

    /**
     * This class conveys all the information about the accepted Payments
     */
    public static class Payments {
        /**
         * Public and mutable. It starts empty, so the no-argument constructor leaves no card
         * types.
         */
        public List<PaymentCardType> paymentCardTypes = new ArrayList<>();

        /**
         * No accepted payment card types
         */
        public Payments(){

        }
        /**
         * @param jsonObject Payments object
         */
        public Payments(JsonObject jsonObject) {
            // When Payments is present, PaymentCardTypes must be present too. Each element is cast
            // to JsonObject.
            JsonArray paymentCardTypes = jsonObject.get("PaymentCardTypes").getAsJsonArray();
            if (paymentCardTypes!=null) {
                for (int i=0;i<paymentCardTypes.size();++i) {
                    PaymentCardType paymentCardType = new PaymentCardType((JsonObject) paymentCardTypes.get(i));
                    this.paymentCardTypes.add(paymentCardType);
                }
            }
        }

    }

}
