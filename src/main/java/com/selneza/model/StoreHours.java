/*
 * Holds one day's opening and closing times read from a JSON object, or placeholder times for a
 * given day through getMock.
 */
package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class StoreHours implements Serializable {
    public final String OpeningTime;
    public final String ClosingTime;
    public final String DayOfWeek;

    private StoreHours(String s) {
        OpeningTime = "OpeningTime";
        ClosingTime = "ClosingTime";
        DayOfWeek = s;
    }

    @Override
    public String toString() {
        return "StoreHours{" +
                "OpeningTime='" + OpeningTime + '\'' +
                ", ClosingTime='" + ClosingTime + '\'' +
                ", DayOfWeek='" + DayOfWeek + '\'' +
                '}';
    }

    /**
     * All three keys are required; a missing one makes get return null, and the call on that null
     * throws.
     */
    public StoreHours(JsonObject jsonObject) {
        OpeningTime = jsonObject.get("OpeningTime").getAsString();
        ClosingTime = jsonObject.get("ClosingTime").getAsString();
        DayOfWeek = jsonObject.get("DayOfWeek").getAsString();
    }

    public static StoreHours getMock(String s) {
        return new StoreHours(s);
    }
}
