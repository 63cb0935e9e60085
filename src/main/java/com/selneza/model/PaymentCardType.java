/*
 * Reads a card type's Name, Key and Type from JSON, all three required, and maps the Name to a
 * CardType through CardType.fromCardName.
 */
package com.selneza.model;

import com.google.gson.JsonObject;
import com.selneza.validations.implementations.CC.CardType;

public class PaymentCardType {
    public final String Name;
    public final String Key;
    public final String Type;
    public PaymentCardType(JsonObject json)
    {
        Name = json.get("Name").getAsString();
        Key = json.get("Key").getAsString();
        Type = json.get("Type").getAsString();
    }

    public CardType getCardType()
    {
        return CardType.fromCardName(Name);
    }
}
