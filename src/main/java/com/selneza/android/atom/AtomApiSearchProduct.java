/*
 * Summary of one search hit, delivered as a bare list by design searches and inside
 * AtomApiSearchProductResult for category searches. Unlike AtomApiProduct it carries a float
 * StartPrice and a MinimumQuantity.
 */
package com.selneza.android.atom;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AtomApiSearchProduct {
    public String Key;
    public String Description;
    public String DesignCode;
    public String Type;
    public String TypeCategory;
    public float StartPrice;
    public ArrayList<AtomApiSearchProductAttributeValue> AttributeValues;
    public String Name;
    public LinkedHashMap<String, String> Links;
    public String ProductAssetUrl;
    public int MinimumQuantity;
    public ArrayList<AtomApiProductSpread> Spreads;
}
