/*
 * Declares four int constants numbered 2131099648 to 2131099651, one per name, without gaps.
 */
package com.selneza.android.photo;

public final class R$xml {
    public static final int accessibility_serviceconfig = 2131099648;
    public static final int analytics = 2131099649;
    public static final int global_tracker = 2131099650;
    public static final int interstitial = 2131099651;
}
