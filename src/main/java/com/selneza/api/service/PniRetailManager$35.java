package com.selneza.api.service;

import com.selneza.api.commands.GetPaymentsRedirectUrlCommand;

/**
 * Requests the payment redirect URL. It builds a GetPaymentsRedirectUrlCommand from the HTTP
 * client, bus, manager and current session, then executes it through the manager.
 */
class PniRetailManager$35 implements Runnable {

    final PniRetailManager manager;

    PniRetailManager$35(PniRetailManager manager) {

        this.manager = manager;
    }

    @Override
    public void run() {

        GetPaymentsRedirectUrlCommand cmd = new GetPaymentsRedirectUrlCommand(manager.httpClient,
                manager.bus,
                manager,
                manager.getSession());

        manager.executeCommand(cmd);
    }
}
