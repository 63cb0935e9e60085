/*
 * One selectable value within a product option: a key plus a display name and description.
 */
package com.selneza.android.atom;

public class AtomProductOptionValue {

    public String Key;
    public String Name;
    public String Description;

}
