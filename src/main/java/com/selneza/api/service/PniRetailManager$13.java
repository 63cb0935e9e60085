/*
 * Fetches every configuration when run. It builds a GetAllConfigurationsCommand from the manager's
 * HTTP client, the manager, the bus and the captured eTag, then executes it through the manager.
 */
package com.selneza.api.service;

import com.selneza.api.commands.GetAllConfigurationsCommand;

class PniRetailManager$13 implements Runnable {

    final PniRetailManager manager;

    final String eTag;

    PniRetailManager$13(PniRetailManager manager, String eTag) {

        this.manager = manager;

        this.eTag = eTag;
    }

    @Override
    public void run() {

        GetAllConfigurationsCommand cmd = new GetAllConfigurationsCommand(manager.httpClient,
                manager,
                manager.bus,
                this.eTag);

        manager.executeCommand(cmd);
    }
}
