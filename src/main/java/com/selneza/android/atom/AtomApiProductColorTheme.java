/*
 * Pairs a color theme key with its AtomColorSwatch; AtomApiProduct holds a list of these.
 */
package com.selneza.android.atom;

public class AtomApiProductColorTheme {
    public AtomColorSwatch ColorSwatch;
    public String Key;
}
