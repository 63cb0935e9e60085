/*
 * Declares six contiguous int constants, 2131296256 to 2131296261, one per name, sorted by name
 * with no gaps.
 */
package com.selneza.android.photo;

public final class R$plurals {
    public static final int uv_articles = 2131296256;
    public static final int uv_comments = 2131296257;
    public static final int uv_ideas = 2131296258;
    public static final int uv_number_of_subscribers_format = 2131296259;
    public static final int uv_people = 2131296260;
    public static final int uv_subscribers = 2131296261;
}
