/*
 * Records a membership number for the current session. The number is wrapped in a MembershipInfo,
 * paired with the session from manager.getSession() when run executes, and sent through a
 * SetMembershipNumberCommand.
 */
package com.selneza.api.service;

import com.selneza.api.commands.SetMembershipNumberCommand;
import com.selneza.model.MembershipInfo;

class PniRetailManager$15 implements Runnable {

    final PniRetailManager manager;

    final String membershipNumber;

    PniRetailManager$15(PniRetailManager manager, String membershipNumber) {

        this.manager = manager;

        this.membershipNumber = membershipNumber;
    }

    @Override
    public void run() {

        SetMembershipNumberCommand cmd = new SetMembershipNumberCommand(manager.httpClient,
                manager.bus,
                manager,
                manager.getSession(),
                new MembershipInfo(this.membershipNumber));

        manager.executeCommand(cmd);
    }
}
