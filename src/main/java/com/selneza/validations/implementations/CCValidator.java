/*
 * Validates a card number by finding its type, checking that type against an optional allow-list,
 * then running the Luhn checksum. The detected type stays readable after matches.
 */
package com.selneza.validations.implementations;

import com.selneza.validations.AbstractValidator;
import com.selneza.validations.ValidationError;
import com.selneza.validations.implementations.CC.CardType;
import com.selneza.validations.implementations.CC.Luhn;

import java.util.ArrayList;
import java.util.List;

public class CCValidator extends AbstractValidator {

    /**
     * An empty list accepts every recognised type. The constructor keeps the given list itself
     * rather than a copy.
     */
    private List<CardType> supportedCardTypes = new ArrayList<>();

    private CardType cardType;

    public CCValidator() {
        cardType = CardType.Unknown;
    }

    public CCValidator(List<CardType> supportedCardTypes) {
        this.supportedCardTypes = supportedCardTypes;
    }

    @Override
    protected boolean doMatch(String input) {
        if (input != null) {

            cardType = CardType.fromCardNumber(input);
            // Null input, Unknown types and disallowed types return false without recording an
            // error; only a failed checksum records one.
            if (cardType != CardType.Unknown && (supportedCardTypes.size() <= 0 || supportedCardTypes.contains(cardType))) {

                // The card type check ignores spaces, so the checksum must too
                if (Luhn.validate(input.replace(" ", ""))) {
                    return true;
                } else {
                    error(ValidationError.InvalidCCFailedCheck);
                }
            }
        }

        return false;
    }

    /**
     * Null when built with the list constructor until matches is first called.
     */
    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }
}
