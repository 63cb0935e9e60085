package com.selneza.api.service;

import com.selneza.api.commands.ClearCartCommand;

/**
 * Empties the cart. It builds a ClearCartCommand with the manager's full state and current
 * session, then executes it.
 */
class PniRetailManager$25 implements Runnable {

    final PniRetailManager manager;

    PniRetailManager$25(PniRetailManager manager) {

        this.manager = manager;
    }

    @Override
    public void run() {

        ClearCartCommand cmd = new ClearCartCommand(manager.httpClient, manager.bus, manager.state,
                manager.getSession());

        manager.executeCommand(cmd);
    }
}
