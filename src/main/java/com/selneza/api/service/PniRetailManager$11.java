/*
 * Creates a user account when run. It builds a CreateUserCommand from the manager's HTTP client,
 * event bus, the manager itself and the captured account data, then passes the command to the
 * manager's executeCommand.
 */
package com.selneza.api.service;

import com.selneza.api.commands.CreateUserCommand;
import com.selneza.model.AccountData;

class PniRetailManager$11 implements Runnable {

    final PniRetailManager manager;

    final AccountData data;

    PniRetailManager$11(PniRetailManager manager, AccountData data) {

        this.manager = manager;

        this.data = data;
    }

    @Override
    public void run() {

        CreateUserCommand cmd = new CreateUserCommand(manager.httpClient,
                manager.bus,
                manager,
                this.data);

        manager.executeCommand(cmd);
    }
}
