/*
 * Parses a print product's name and size from JSON. When a key is absent it falls back to an empty
 * name and a 1 by 1 size. Size keeps height and width as BigDecimal and hands them out as floats
 * rounded to whole numbers.
 */
package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.math.BigDecimal;

public class PrintProductDetails implements Serializable {
    public final Size size;
    public final String Name;

    /**
     * Any parse failure is rethrown as a RuntimeException whose message includes the whole source
     * object, with the original exception as its cause.
     */
    public PrintProductDetails(JsonObject o){
        try {
            Name = o.has( "Name" ) ?  o.get("Name").getAsString() : "";
            size = o.has( "Size" ) ?  new Size(o.get("Size").getAsJsonObject()) :
                    new Size();
        } catch (Exception e) {
            throw new RuntimeException( "Failed :"+o.toString(), e );
        }
    }

    private PrintProductDetails() {
        Name = "Mock Print Product Details";
        size = new Size( );
    }

    @Override
    public String toString() {
        return "PrintProductDetails{" +
                "Name='" + Name + '\'' +
                ", size=" + size +
                '}';
    }

    public static PrintProductDetails getMock() {
        return new PrintProductDetails( );

    }

    public static class Size implements Serializable {
        public final BigDecimal Height;
        public final BigDecimal Width;

        /**
         * Height and Width are both required here, unlike the optional Size key one level up.
         */
        public Size(JsonObject o){
            try {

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
         * The default size is 1 by 1, used when the "Size" key is missing and by the mock.
         */
        public Size(){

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
         * Rounds to zero decimals with half-even rounding before converting, so 4.5 gives 4, 5.5
         * gives 6 and 8.49 gives 8.
         */
        private static float toFloat( BigDecimal d){
            return d.setScale( 0, BigDecimal.ROUND_HALF_EVEN ).floatValue();
        }
    }
}
