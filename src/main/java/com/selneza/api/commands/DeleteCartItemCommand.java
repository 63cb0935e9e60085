/*
 * Removes a single item from the server cart by sending a DELETE to that item's own self link.
 * Only a 204 reply counts as success, and success changes no local state and posts no event. Any
 * other status throws a PniApiException with code "900002". redo is empty, so a failed delete is
 * not retried through it.
 */
package com.selneza.api.commands;

import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.interfaces.PniApiException.Builder;
import com.selneza.model.CartItem;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class DeleteCartItemCommand extends HttpDeleteCommand implements ICommand {

    PniRetailManagerState state;
    Bus bus;
    SessionDetails sessionDetails;
    CartItem cartItem;

    public DeleteCartItemCommand(HttpClientInterface httpClientInterface, Bus bus,
                                 SessionDetails sessionDetails, CartItem cartItem) {
        super(httpClientInterface);

        this.bus = bus;
        this.sessionDetails = sessionDetails;
        this.cartItem = cartItem;

        PniClassUtil.checkNotNull(bus);
        PniClassUtil.checkNotNull(sessionDetails);
        PniClassUtil.checkNotNull(cartItem);
    }

    // region ICommand
    @Override
    public void execute() throws PniApiException, IOException  {
        // Send the DELETE /cart/cartItem request
        String url = this.cartItem.Links.getLink(LinkEnum.SELF);
        // The URL comes from the item's links, so the cart item must have been loaded from the
        // server with its SELF link present.
        int responseCode = this.httpClient.sendDELETERequest(url, sessionDetails);

        // 204: No Content
        if (responseCode != 204) {
            throw new PniApiException.Builder()
                    .Code("900002")
                    .build();
        }
    }

    @Override
    public void redo() {
    }
    // endregion
}
