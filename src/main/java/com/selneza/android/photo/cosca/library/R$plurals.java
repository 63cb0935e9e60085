/*
 * Maps plurals resource names to int IDs for Resources.getQuantityString, which picks a string
 * form by count; all share type byte 0x09.
 */
package com.selneza.android.photo.cosca.library;

public final class R$plurals {
    public static final int uv_articles=0x7f090000;
    public static final int uv_comments=0x7f090001;
    public static final int uv_ideas=0x7f090002;
    public static final int uv_number_of_subscribers_format=0x7f090003;
    public static final int uv_people=0x7f090004;
    public static final int uv_subscribers=0x7f090005;
}
