package com.selneza.api.service;

import com.selneza.api.commands.ValidateGoogleTokenCommand;
import com.selneza.interfaces.TokenListener;

/**
 * Validates a Google authentication token. The command gets only the bus, the token and the
 * caller's TokenListener, with no HTTP client or session, and is executed through the manager.
 */
class PniRetailManager$33 implements Runnable {

    final PniRetailManager manager;

    final String authToken;

    final TokenListener listener;

    PniRetailManager$33(PniRetailManager manager, String authToken, TokenListener listener) {

        this.manager = manager;

        this.authToken = authToken;

        this.listener = listener;
    }

    @Override
    public void run() {

        ValidateGoogleTokenCommand cmd = new ValidateGoogleTokenCommand(manager.bus,
                this.authToken,
                this.listener);

        manager.executeCommand(cmd);
    }
}
