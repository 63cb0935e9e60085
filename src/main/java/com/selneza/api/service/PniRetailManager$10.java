/*
 * Logs in as a guest when run, by passing the guest ID captured at construction to the manager's
 * loginGuestUser.
 */
package com.selneza.api.service;

class PniRetailManager$10 implements Runnable {

    final PniRetailManager manager;

    final String guestId;

    PniRetailManager$10(PniRetailManager manager, String guestId) {

        this.manager = manager;

        this.guestId = guestId;
    }

    @Override
    public void run() {

        manager.loginGuestUser(this.guestId);
    }
}
