/*
 * A named, keyed spread with a default thumbnail URL, listed by both AtomApiProduct and
 * AtomApiSearchProduct.
 */
package com.selneza.android.atom;

public class AtomApiProductSpread {
    public String DefaultThumbnailUrl;
    public String Name;
    public String Key;
}
