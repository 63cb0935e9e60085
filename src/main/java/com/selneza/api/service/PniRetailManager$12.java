/*
 * Sends billing details for the current session. It builds a SetBillingInfoCommand with the
 * captured BillingInfo and passes it to the manager's executeCommand.
 */
package com.selneza.api.service;

import com.selneza.api.commands.SetBillingInfoCommand;
import com.selneza.model.BillingInfo;

class PniRetailManager$12 implements Runnable {

    final PniRetailManager manager;

    final BillingInfo billingInfo;

    PniRetailManager$12(PniRetailManager manager, BillingInfo billingInfo) {

        this.manager = manager;

        this.billingInfo = billingInfo;
    }

    @Override
    public void run() {

        // manager.state.session is read when run executes, not when this task is built, so the
        // command gets whichever session is current at that moment.
        SetBillingInfoCommand cmd = new SetBillingInfoCommand(manager.httpClient,
                manager.bus,
                manager,
                manager.state.session,
                this.billingInfo);

        manager.executeCommand(cmd);
    }
}
