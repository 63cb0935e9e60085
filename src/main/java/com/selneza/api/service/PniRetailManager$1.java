/*
 * Recovers an expired session and then replays queued work. When the manager reports a login, it
 * logs in again with the stored guest ID or the stored username and password. Otherwise it sends a
 * SessionExpiredEvent to the listener. In both cases it then asks the gateway to redo its
 * commands, sending API failures to the listener and I/O failures to the manager.
 */
package com.selneza.api.service;

import com.selneza.events.PniApiExceptionEvent;
import com.selneza.events.SessionExpiredEvent;
import com.selneza.interfaces.PniApiException;

import java.io.IOException;

class PniRetailManager$1 implements Runnable {

    final PniRetailManager manager;

    final PniRetailManager$ApiEventListener listener;

    PniRetailManager$1(PniRetailManager manager, PniRetailManager$ApiEventListener listener) {

        this.manager = manager;

        this.listener = listener;
    }

    @Override
    public void run() {

        // Re-login uses only the credentials already held in manager.state.session; nothing new is
        // asked of the caller.
        if(manager.isLoggedIn()) {

            if(manager.isGuestUser()) {

                // It's a guest ID - just recreate the session.

                manager.loginGuestUser(manager.state.session.GuestId);

            } else {

                manager.loginUser(manager.state.session.username, manager.state.session.password);
            }

        } else {

            // The exception is only wrapped in the event handed to the listener and is never
            // thrown.
            PniApiException apiException = new PniApiException("Failed to extend your session.");

            SessionExpiredEvent sessionExpiredEvent = new SessionExpiredEvent(apiException);

            // A null listener is allowed; the failure is then dropped silently.
            if(listener != null) {

                listener.onApiEvent(sessionExpiredEvent);
            }
        }

        // The replay runs after either branch, so it also runs when no new login was attempted.
        try {

            manager.gateway.redoCommands();

        } catch(PniApiException apiException) {

            if(listener != null) {

                listener.onApiEvent(new PniApiExceptionEvent(apiException));
            }

        } catch(IOException e) {

            manager.notifyIOException(e);
        }
    }
}
