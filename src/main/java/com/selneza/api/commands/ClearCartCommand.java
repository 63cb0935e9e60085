/*
 * Empties the server cart with a DELETE on the session's cart link. A 204 reply clears the locally
 * held cart in the retail state and posts a ClearCartEvent; any other status code throws a
 * PniApiException with code "900001" and leaves local state untouched. redo repeats the whole
 * request.
 */
package com.selneza.api.commands;

import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.ClearCartEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.interfaces.PniApiException.Builder;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class ClearCartCommand extends HttpDeleteCommand implements ICommand {

    Bus bus;
    PniRetailManagerState state;
    SessionDetails sessionDetails;

    // region Constructors
    public ClearCartCommand(HttpClientInterface httpClientInterface, Bus bus, PniRetailManagerState state, SessionDetails sessionDetails) {
        super(httpClientInterface);

        this.bus = bus;
        this.sessionDetails = sessionDetails;
        this.state = state;

        PniClassUtil.checkNotNull(bus);
        PniClassUtil.checkNotNull(sessionDetails);
        PniClassUtil.checkNotNull(state);
    }
    // endregion

    // region ICommand
    @Override
    public void execute() throws PniApiException, IOException {
        // Send the DELETE /cart request
        String url = sessionDetails.links.getLink(LinkEnum.CART);
        int responseCode = this.httpClient.sendDELETERequest(url, sessionDetails);

        // 204: No Content
        if (responseCode == 204) {
            // The local cart is set to null rather than emptied, so readers of the state must
            // handle a null cart after clearing.
            state.setCart(null);
            bus.post(new ClearCartEvent());
        } else {
            throw new PniApiException.Builder()
                    .Code("900001")
                    .build();
        }
    }

    @Override
    public void redo() throws PniApiException, IOException {
        this.execute();
    }
    // endregion
}
