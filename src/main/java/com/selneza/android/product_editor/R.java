package com.selneza.android.product_editor;

public final class R {
}
