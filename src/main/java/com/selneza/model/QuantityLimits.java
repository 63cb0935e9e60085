/*
 * Quantity bounds and step size for a product, built directly, from JSON or as a mock.
 */
package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class QuantityLimits implements Serializable{
        public QuantityLimits(int min, int max, int increment) {
            this.Minimum = min;
            this.Maximum = max;
            this.Increment = increment;
        }

        @Override
        public String toString() {
            return "QuantityLimits{" +
                    "Minimum=" + Minimum +
                    ", Maximum=" + Maximum +
                    ", Increment=" + Increment +
                    '}';
        }



        final int Minimum;
        final int Maximum;
        final int Increment;


        /**
         * All three of "Minimum", "Maximum" and "Increment" must be present; a missing one makes
         * get return null and then throws.
         */
        public QuantityLimits(JsonObject obj)   {
            this.Minimum = obj.get("Minimum").getAsInt();
            this.Maximum = obj.get("Maximum").getAsInt();
            this.Increment = obj.get("Increment").getAsInt();
        }

        public static QuantityLimits getMock() {
            // Mock range from 0 to 100 in steps of 1.
            return new QuantityLimits(0, 100, 1);
        }
    }
