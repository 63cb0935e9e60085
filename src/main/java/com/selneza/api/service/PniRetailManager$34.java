package com.selneza.api.service;

import com.selneza.api.commands.GetCartCommand;

/**
 * Fetches the current cart. It builds a GetCartCommand from the HTTP client, bus, manager and the
 * session from getSession(), then executes it.
 */
class PniRetailManager$34 implements Runnable {

    final PniRetailManager manager;

    PniRetailManager$34(PniRetailManager manager) {

        this.manager = manager;
    }

    @Override
    public void run() {

        GetCartCommand cmd = new GetCartCommand(manager.httpClient,
                manager.bus,
                manager,
                manager.getSession());

        manager.executeCommand(cmd);
    }
}
