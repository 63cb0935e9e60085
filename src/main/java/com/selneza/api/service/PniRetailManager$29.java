package com.selneza.api.service;

import com.selneza.api.commands.UpdateAccountCommand;
import com.selneza.model.AccountData;

/**
 * Updates account details. An UpdateAccountCommand is built with the new AccountData, the
 * manager's state and the session from getSession(), then executed through the manager.
 */
class PniRetailManager$29 implements Runnable {

    final PniRetailManager manager;

    final AccountData newAccountInfo;

    PniRetailManager$29(PniRetailManager manager, AccountData newAccountInfo) {

        this.manager = manager;

        this.newAccountInfo = newAccountInfo;
    }

    @Override
    public void run() {

        UpdateAccountCommand cmd = new UpdateAccountCommand(manager.httpClient,
                manager.bus,
                manager.state,
                manager.getSession(),
                this.newAccountInfo);

        manager.executeCommand(cmd);
    }
}
