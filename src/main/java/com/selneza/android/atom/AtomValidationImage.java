/*
 * Image validation result: owning canvas key plus missing-image and resolution-warning flags.
 */
package com.selneza.android.atom;

public class AtomValidationImage extends AtomValidation {

    public String CanvasKey;
    public boolean HasMissingImage;
    public boolean HasResolutionWarning;
}
