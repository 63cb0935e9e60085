/*
 * Classifies Atom failures as internal, HTTP or curl errors.
 */
package com.selneza.android.photo.atom.error;

public enum AtomErrorType {

	ATOM_INTERNAL_ERROR,
	ATOM_HTTP_ERROR,
	ATOM_CURL_ERROR,;

}
