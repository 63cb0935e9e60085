// Stand-in for the Raizlabs fragments library's BackPressedListener (library not served).
package com.raizlabs.fragments;

public interface BackPressedListener {
    /**
     * @return true when the press was consumed.
     */
    boolean onBackPressed();
}
