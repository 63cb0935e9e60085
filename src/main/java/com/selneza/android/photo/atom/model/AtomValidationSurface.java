/*
 * Holds validation flags for a surface; hasValidationError returns true when any one flag is set.
 */
package com.selneza.android.photo.atom.model;

public class AtomValidationSurface {

	public boolean HasResolutionWarning;
	public boolean HasMissingImage;
	public boolean HasDefault;
	public boolean HasOverflowed;
	
	public boolean hasValidationError() {
		return HasResolutionWarning || HasMissingImage || HasDefault || HasOverflowed;
	}
}
