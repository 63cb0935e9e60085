/*
 * Maps XML resource names to int IDs, such as for Resources.getXml; all share type byte 0x06.
 */
package com.selneza.android.photo.cosca.library;

public final class R$xml {
    public static final int accessibility_serviceconfig=0x7f060000;
    public static final int analytics=0x7f060001;
    public static final int global_tracker=0x7f060002;
    public static final int interstitial=0x7f060003;
}
