package com.selneza.api.service;

import com.selneza.api.commands.GetOrderDetailsCommand;

/**
 * Fetches details for one order. A GetOrderDetailsCommand is built with the captured Order, the
 * current session, the state and the bus, then executed through the manager.
 */
class PniRetailManager$32 implements Runnable {

    final PniRetailManager manager;

    final Order order;

    PniRetailManager$32(PniRetailManager manager, Order order) {

        this.manager = manager;

        this.order = order;
    }

    @Override
    public void run() {

        GetOrderDetailsCommand cmd = new GetOrderDetailsCommand(manager.httpClient,
                this.order,
                manager.state.session,
                manager.state,
                manager.bus);

        manager.executeCommand(cmd);
    }
}
