package com.selneza.api.service;

import com.selneza.api.commands.UpdateAddressCommand;
import com.selneza.api.helpers.Pni;
import com.selneza.model.Address;

/**
 * Updates the user's address. The command combines the manager's state and session with the
 * address links read from the global Pni session, plus the new Address.
 */
class PniRetailManager$30 implements Runnable {

    final PniRetailManager manager;

    final Address address;

    PniRetailManager$30(PniRetailManager manager, Address address) {

        this.manager = manager;

        this.address = address;
    }

    @Override
    public void run() {

        // The links come from Pni.get().getSession(), not from manager.getSession(), so both
        // sessions must hold a user address.
        UpdateAddressCommand cmd = new UpdateAddressCommand(manager.httpClient,
                manager.bus,
                manager.state,
                manager.getSession(),
                Pni.get().getSession().getUserAddress().links,
                this.address);

        manager.executeCommand(cmd);
    }
}
