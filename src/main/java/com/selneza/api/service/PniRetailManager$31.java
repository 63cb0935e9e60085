package com.selneza.api.service;

import com.selneza.api.commands.GetOrderHistoryCommand;

/**
 * Fetches order history by building a GetOrderHistoryCommand from the HTTP client, state, current
 * session and bus, then executing it.
 */
class PniRetailManager$31 implements Runnable {

    final PniRetailManager manager;

    PniRetailManager$31(PniRetailManager manager) {

        this.manager = manager;
    }

    @Override
    public void run() {

        GetOrderHistoryCommand cmd = new GetOrderHistoryCommand(manager.httpClient,
                manager.state,
                manager.state.session,
                manager.bus);

        manager.executeCommand(cmd);
    }
}
