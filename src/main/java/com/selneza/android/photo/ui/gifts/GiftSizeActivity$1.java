/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.selneza.android.photo.ui.gifts;

class GiftSizeActivity$1 {
}
