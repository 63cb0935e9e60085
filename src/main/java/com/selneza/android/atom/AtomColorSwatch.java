/*
 * A color held both as separate R, G, B and A ints and as an HTML color code string, referenced
 * from AtomApiProductColorTheme.
 */
package com.selneza.android.atom;

public class AtomColorSwatch {
    public int A;
    public int B;
    public int G;
    public String HtmlColorCode;
    public int R;
}
