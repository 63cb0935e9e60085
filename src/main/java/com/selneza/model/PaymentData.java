/*
 * Holds a payment card built empty, from a JSON PaymentCard object, or from user input where the
 * card type comes from the number. generatePaymentJson assembles the request body by hand with the
 * number and security code encrypted under a given key, while toDisplayString shows the holder
 * name, the type and a masked number through the SummaryBuilder of PniFormData. isEmpty counts the
 * card as empty only when name, type, number and security code are all null or empty.
 */
package com.selneza.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;
import com.selneza.utility.PniEncryption;
import com.selneza.validations.implementations.CC.CardType;

import java.io.Serializable;

public class PaymentData  extends PniFormData {

    public enum PaymentMethod implements Serializable {
        PaymentCard
    }

    /**
     * Builds a Payments body holding one card; PniEncryption encrypts the number and security code
     * with encryptKey, the holder name is JSON-escaped, and expiry year and month go in as bare
     * numbers. Any failure, encryption included, is rethrown wrapped in a RuntimeException.
     */
    public String generatePaymentJson(String encryptKey) {
        try{
            String encyrptedCardNumber = PniEncryption.encryptAes256(encryptKey, cardNumber);
            // String concatenation turns a null security code into the text "null" before
            // encryption.
            String encyrptedSecurityCode = PniEncryption.encryptAes256(encryptKey, ""+securityCode);

            // A null cardType makes cardType.name() throw inside the try, so it surfaces as the
            // wrapped RuntimeException.
            String cardDetails = "{\"Payments\":" +
                    "[" +
                    "{" +
                    "\"PaymentMethod\":\"PaymentCard\"," +
                    "\"PaymentCard\": " +
                    "{" +
                    "\"NameOnCard\":\"" + escapeJson(nameOnCard) + "\"," +
                    "\"Number\":\"" + encyrptedCardNumber + "\"," +
                    "\"ExpiryYear\":" + expiryYear + "," +
                    "\"SecurityCode\":\"" + encyrptedSecurityCode + "\"," +
                    "\"Type\":\"" + cardType.name() + "\"," +
                    "\"ExpiryMonth\":" + expiryMonth +
                    "}" +
                    "}" +
                    "]" +
                    "}";
            return cardDetails;
        }
        catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    // Escapes a value for use inside a JSON string literal; null stays null
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // JsonPrimitive.toString gives a quoted, escaped literal; dropping the first and last
        // characters keeps only the escaped content, so a"b becomes a\"b.
        String quoted = new JsonPrimitive(value).toString();
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Fixed to PaymentCard, the enum's single value.
     */
    @Expose
    private final PaymentMethod method = PaymentMethod.PaymentCard;
    @Expose
    private final CardType cardType;
    @Expose
    private final String nameOnCard;
    @Expose
    private final String cardNumber;
    @Expose
    private final int expiryMonth;
    @Expose
    private final int expiryYear;
    @Expose
    private final String securityCode;

    /**
     * Empty card: null strings, null type and zero expiry, for which isEmpty returns true.
     */
    public PaymentData()
    {
        cardType = null;
        nameOnCard = null;
        cardNumber = null;
        expiryMonth = 0;
        expiryYear = 0;
        securityCode = null;
    }

    /**
     * Missing strings become "", missing expiry values 0, and a missing Type is looked up as ""
     * through fromCardName.
     */
    public PaymentData(JsonObject json) {
        nameOnCard = (json.has("NameOnCard")) ? json.get("NameOnCard").getAsString() : "";
        cardType = CardType.fromCardName((json.has("Type")) ? json.get("Type").getAsString() : "");
        cardNumber = (json.has("Number")) ? json.get("Number").getAsString() : "";
        expiryMonth = (json.has("ExpiryMonth")) ? json.get("ExpiryMonth").getAsInt() : 0;
        expiryYear = (json.has("ExpiryYear")) ? json.get("ExpiryYear").getAsInt() : 0;
        securityCode = (json.has("SecurityCode")) ? json.get("SecurityCode").getAsString() : "";
    }

    public PaymentData(String nameOnCard, String cardNumber, int expiryMonth, int expiryYear, String securityCode) {
        this.nameOnCard = nameOnCard;
        // Here the type is inferred from the card number, whereas the JSON constructor looks it up
        // by name.
        this.cardType = CardType.fromCardNumber(cardNumber);
        this.cardNumber = cardNumber;
        this.expiryMonth = expiryMonth;
        // Short years are widened: 27 becomes 2027 while 2027 stays; any value below 2000, 0
        // included, gets 2000 added.
        this.expiryYear = (expiryYear < 2000) ? expiryYear + 2000 : expiryYear;
        this.securityCode = securityCode;
    }

    // Accessors and Methods
    public PaymentMethod getMethod() {
        return method;
    }
    public CardType getCardType() {
        return cardType;
    }
    public String getNameOnCard() {
        return nameOnCard;
    }
    public String getCardNumber() {
        return cardNumber;
    }
    public int getExpiryMonth() {
        return expiryMonth;
    }
    public int getExpiryYear() {
        return expiryYear;
    }
    public String getSecurityCode() {
        return securityCode;
    }

    // PniFormData implementation
    @Override
    public String toDisplayString() {
        SummaryBuilder summary = new SummaryBuilder(this);
        // The ten NUL chars are turned into bullets and placed before the last four digits, so "4242"
        // displays as ten bullets followed by 4242.
        char[] chars = new char[10];
        String protectedChars = new String(chars).replace("\0", "\u2022");
        // Null numbers and numbers of four characters or fewer are used whole, and longer ones
        // keep their last four, so 4111111111111111 shows as ten bullets then 1111; a null number
        // shows the text "null" after the bullets.
        String lastDigits = (cardNumber != null && cardNumber.length() > 4)
                ? cardNumber.substring(cardNumber.length() - 4) : cardNumber;
        String cardString = protectedChars + lastDigits;
        // Name, type and masked number go on separate lines; SummaryBuilder skips a null or empty
        // name or type.
        summary.addField(nameOnCard).addNewline()
                .addField(cardType == null ? "" : cardType.toString()).addNewline()
                .addField(cardString);

        return summary.build();
    }
    @Override
    public String toDisplayString(PickupInformation.PhoneNumberFormatCallback phoneNumberFormatCallback) {
        // Returns null whatever the callback is.
        return null;
    }
    @Override
    public boolean isEmpty() {
        // Expiry month and year play no part in the check.
        return isFieldEmpty(nameOnCard) && isFieldEmpty(cardType == null ? null : cardType.toString()) &&
                isFieldEmpty(cardNumber) && isFieldEmpty(securityCode);
    }
}
