/*
 * Empty base type; validateElements' map values must be cast to the image or text subclass.
 */
package com.selneza.android.atom;

public class AtomValidation {
}
