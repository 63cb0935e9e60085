/*
 * Sorts card numbers into networks by matching digit patterns, and maps card names to the same
 * set, with Unknown as the fallback everywhere. Each constant carries a regex anchored at both
 * ends. Unknown carries none, so number lookups skip it. getFriendlyNumber resolves a type from a
 * name and puts a row of asterisks, sized per type, in front of the number or its last four
 * digits.
 */
package com.selneza.validations.implementations.CC;

import java.io.Serializable;

public enum CardType implements Serializable {

    Visa("^4[0-9]{12}(?:[0-9]{3})?$"), 
    Mastercard("^5[1-5][0-9]{14}$"), 
    AmericanExpress("^3[47][0-9]{13}$"), 
    DinersClub("^3(?:0[0-5]|[68][0-9])[0-9]{11,16}$"), 
    Discover("^6(?:011|5[0-9]{2})[0-9]{12}$"), 
    JCB("^(?:2131|1800|35[0-9]{3})[0-9]{11,14}$"), 
    Unknown(null);

    private String typeStr;
    private final String regex;

    private CardType(String regex) {
        this.regex = regex;
    }

    /**
     * Spaces are removed first, so "4111 1111 1111 1111" becomes sixteen digits starting with 4
     * and matches Visa. Constants are tried in declaration order and the first matching pattern
     * wins. Null input, or a number no pattern fits, gives Unknown.
     */
    public static CardType fromCardNumber(String number) {

        if (number != null) {

            number = number.replace(" ", "");

            CardType result = Unknown;
            for (CardType type : CardType.values()) {

                if (type.regex != null && number.matches(type.regex)) {

                    result = type;
                    break;
                }
            }

            return result;
        } else {
            return Unknown;
        }
    }

    /**
     * Comparison is case-insensitive on the whole name, with "amex" as an extra alias. Every
     * string toString returns maps back to its own constant.
     */
    public static CardType fromCardName(String number) {

        if (number == null) {
            return Unknown;
        }

        if (number.toLowerCase().equals("mastercard")) {
            return Mastercard;
        } else if (number.toLowerCase().equals("visa")) {
            return Visa;
        } else if (number.toLowerCase().equals("americanexpress") || number.toLowerCase().equals("amex")) {
            return AmericanExpress;
        } else if (number.toLowerCase().equals("dinersclub")) {
            return DinersClub;
        } else if (number.toLowerCase().equals("discover")) {
            return Discover;
        } else if (number.toLowerCase().equals("jcb")) {
            return JCB;
        } else {

            return Unknown;
        }
    }

    /**
     * American Express and Diners Club get 14 asterisks. Every other type, including Unknown and
     * unrecognised names, gets 16. Without masking, the asterisks sit in front of the full number.
     */
    public static String getFriendlyNumber(String cardType, String cardNumber, boolean obfuscate) {
        CardType type = CardType.fromCardName(cardType);

        String friendlyCardNumber;
        int prefixSize;
        if (type == CardType.Unknown) {

            friendlyCardNumber = getCardNumberPrefix(16) + cardNumber;
            prefixSize = 16;
        } else if (type == CardType.Mastercard) {

            friendlyCardNumber = getCardNumberPrefix(16) + cardNumber;
            prefixSize = 16;
        } else if (type == CardType.Visa) {

            friendlyCardNumber = getCardNumberPrefix(16) + cardNumber;
            prefixSize = 16;
        } else if (type == CardType.AmericanExpress) {
            friendlyCardNumber = getCardNumberPrefix(14) + cardNumber;
            prefixSize = 14;
        } else if (type == CardType.DinersClub) {
            friendlyCardNumber = getCardNumberPrefix(14) + cardNumber;
            prefixSize = 14;
        } else if (type == CardType.Discover) {
            friendlyCardNumber = getCardNumberPrefix(16) + cardNumber;
            prefixSize = 16;
        } else if (type == CardType.JCB) {
            friendlyCardNumber = getCardNumberPrefix(16) + cardNumber;
            prefixSize = 16;
        } else {
            friendlyCardNumber = getCardNumberPrefix(16) + cardNumber;
            prefixSize = 16;
        }

        if (obfuscate) {
            // The result is rebuilt from the same prefix and only the last four characters, so a
            // DinersClub number ending 1234 becomes 14 asterisks plus "1234". A number shorter
            // than four characters makes substring throw.
            friendlyCardNumber = getCardNumberPrefix(prefixSize) + cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
        }

        return friendlyCardNumber;
    }

    /**
     * Builds a string of size asterisks; zero or a negative size gives no asterisks.
     */
    private static String getCardNumberPrefix(int size) {
        String result = "";
        for (int i = 0; i < size; i++) {
            result += "*";
        }

        return result;
    }

    /**
     * Display names differ from the constant names for Mastercard ("MasterCard") and
     * AmericanExpress ("AMEX").
     */
    @Override
    public String toString() {

        String typeStr = "Unknown";

        if (this == CardType.Unknown) {
            typeStr = "Unknown";
        } else if (this == CardType.Mastercard) {
            typeStr = "MasterCard";
        } else if (this == CardType.Visa) {
            typeStr = "Visa";
        } else if (this == CardType.AmericanExpress) {
            typeStr = "AMEX";
        } else if (this == CardType.DinersClub) {
            typeStr = "DinersClub";
        } else if (this == CardType.Discover) {
            typeStr = "Discover";
        } else if (this == CardType.JCB) {
            typeStr = "JCB";
        }

        return typeStr;
    }
}
