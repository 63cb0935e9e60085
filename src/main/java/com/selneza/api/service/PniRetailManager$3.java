package com.selneza.api.service;

import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.events.NetworkConnectionEvent;
import com.selneza.events.PniApiExceptionEvent;
import com.selneza.interfaces.PniApiException;

import java.io.IOException;

/**
 * Reacts to a change in network connection. It stores the new state, informs the container
 * manager, and then either resumes work or reports that there is no Wi-Fi. On CONNECTED it posts a
 * NetworkConnectionEvent, queues a cart check and replays pending commands.
 */
class PniRetailManager$3 implements Runnable {

    final PniRetailManager manager;

    final NetworkConnectionEnum connectionEnum;

    PniRetailManager$3(PniRetailManager manager, NetworkConnectionEnum connectionEnum) {

        this.manager = manager;

        this.connectionEnum = connectionEnum;
    }

    @Override
    public void run() {

        // The state is stored first, so code running during the calls below already sees the new
        // value.
        manager.connectionState = this.connectionEnum;

        manager.state.getContainerManager().networkStateChanged(this.connectionEnum);

        if(this.connectionEnum == NetworkConnectionEnum.CONNECTED) {

            manager.bus.post(new NetworkConnectionEvent("networkConnectedEvent"));

            // Retry pending commands now that the network is connected again.

            try {

                // The cart-validation command is added before the gateway replay starts.
                manager.addGetCartCommandForValidation();

                manager.gateway.redoCommands();

            } catch(PniApiException apiException) {

                // API failures during the replay go to retryIfTokenExpiredOrThrow, with a listener
                // that posts to the bus.
                manager.retryIfTokenExpiredOrThrow(new PniApiExceptionEvent(apiException), manager.getPostApiEventListener());

            } catch(IOException e) {

                manager.notifyIOException(e);
            }

        } else {

            manager.notifyNoWiFi();
        }
    }
}
