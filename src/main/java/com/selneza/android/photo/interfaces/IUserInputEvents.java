/*
 * Single-method callback run on a click, with no arguments.
 */
package com.selneza.android.photo.interfaces;

public interface IUserInputEvents {

    void onClick();

}
