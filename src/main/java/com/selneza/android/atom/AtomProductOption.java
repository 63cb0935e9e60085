/*
 * Public mutable data holder for one product option: its key, display text, two flags, and the
 * list of AtomProductOptionValue choices that getProductOptions returns.
 */
package com.selneza.android.atom;

import java.util.ArrayList;

public class AtomProductOption {

    public String                           Key;
    public String                           Name;
    public String                           Description;
    public boolean                          IsFulfillmentOption;
    public boolean                          IsDesignOption;
    public ArrayList<AtomProductOptionValue> Values;

}
