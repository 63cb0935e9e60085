package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrintProductDetails$Size implements Serializable {
    public final BigDecimal Height;
    public final BigDecimal Width;

    public PrintProductDetails$Size(JsonObject o){
        try {

            // Both keys are required; any failure becomes a RuntimeException whose message carries
            // the JSON text.
            Height = o.get("Height").getAsBigDecimal();
            Width = o.get("Width").getAsBigDecimal();
        } catch (Exception e) {
            throw new RuntimeException("Failed to parse: "+o.toString());
        }
    }

    @Override
    public String toString() {
        return "Size{" +
                "Heigh=" + Height +
                ", Width=" + Width +
                '}';
    }

    /**
     * Default size used when the JSON has no "Size": 1 by 1.
     */
    public PrintProductDetails$Size(){

        Height = new BigDecimal( 1 );
        Width = new BigDecimal( 1 );
    }

    public float getWidthFloat() {
       return toFloat( Width )  ;
    }

    public float getHeightFloat() {
       return toFloat( Height )  ;
    }

    /**
     * Rounds to a whole number, half to even, before converting: 4.5 gives 4, 5.5 gives 6.
     */
    private static float toFloat( BigDecimal d){
        return d.setScale( 0, BigDecimal.ROUND_HALF_EVEN ).floatValue();
    }
}
