/*
 * Signals that account data has loaded and flags a guest session; the token stays null unless the
 * two-argument constructor supplies it.
 */
package com.selneza.events;

public class AccountDataLoadedEvent {

    public boolean guest = false;
    public String guestToken;

    public AccountDataLoadedEvent(boolean guest, String guestToken) {
        this.guest = guest;
        this.guestToken = guestToken;
    }

    public AccountDataLoadedEvent(boolean guest) {
        this.guest = guest;
    }
}
