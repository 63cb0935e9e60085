/*
 * Requests a password for an email address. The command receives the manager's default retailer
 * and the email but no session, so it can run before any login.
 */
package com.selneza.api.service;

import com.selneza.api.commands.GetPasswordCommand;

class PniRetailManager$17 implements Runnable {

    final PniRetailManager manager;

    final String email;

    PniRetailManager$17(PniRetailManager manager, String email) {

        this.manager = manager;

        this.email = email;
    }

    @Override
    public void run() {

        GetPasswordCommand cmd = new GetPasswordCommand(manager.httpClient,
                manager.bus,
                manager.getDefaultRetailer(),
                this.email);

        manager.executeCommand(cmd);
    }
}
