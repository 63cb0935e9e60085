/*
 * Quantity rules for a product: InitialPackageSize is a boxed Integer and so can be null, unlike
 * the int fields, which default to 0.
 */
package com.selneza.android.atom;

import java.util.ArrayList;

public class AtomApiProductMerchandisingSpec {
    public int PackageSize;
    public int MaxQuantity;
    public int Incremental;
    public int MinQuantity;
    public ArrayList<Integer> CustomQuantities;
    public Integer InitialPackageSize;
    public boolean IsPackage;
}
