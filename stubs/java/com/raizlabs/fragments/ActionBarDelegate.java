// Stand-in for the Raizlabs fragments library's ActionBarDelegate (library not served).
package com.raizlabs.fragments;

public interface ActionBarDelegate {
    void showActionBar();

    void hideActionBar();
}
