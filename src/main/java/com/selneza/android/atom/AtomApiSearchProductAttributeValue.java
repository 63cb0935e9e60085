/*
 * One named attribute with its value key and value name, as listed in
 * AtomApiSearchProduct.AttributeValues.
 */
package com.selneza.android.atom;

public class AtomApiSearchProductAttributeValue {
    public String Key;
    public String ValueKey;
    public String ValueName;
    public String Name;
}
