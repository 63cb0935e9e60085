/*
 * Callbacks for a spinner opening and closing, one method each.
 */
package com.selneza.android.photo.interfaces;

public interface ISpinnerEvents {

    void onSpinnerOpened();

    void onSpinnerClosed();

}
