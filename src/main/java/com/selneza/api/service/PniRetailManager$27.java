package com.selneza.api.service;

import com.selneza.interfaces.ICommand;

/**
 * Runs an arbitrary prebuilt ICommand through the manager's executeCommand when run.
 */
class PniRetailManager$27 implements Runnable {

    final PniRetailManager manager;

    final ICommand cmd;

    PniRetailManager$27(PniRetailManager manager, ICommand cmd) {

        this.manager = manager;

        this.cmd = cmd;
    }

    @Override
    public void run() {

        manager.executeCommand(this.cmd);
    }
}
