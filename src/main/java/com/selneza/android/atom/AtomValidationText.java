/*
 * Text validation result: owning canvas key plus overflow and default-text flags.
 */
package com.selneza.android.atom;

public class AtomValidationText extends AtomValidation {

    public String CanvasKey;
    public boolean HasOverflowed;
    public boolean HasDefault;
}
