/*
 * Registers a new user account and treats the reply as the start of a session. execute POSTs the
 * account data to the retailer's accounts link without session details, parses the JSON reply,
 * adds the password from the account data as a "Password" property, builds SessionDetails from it
 * and stores them in the retail state. It then posts a successful LoginResultEvent and calls
 * postLogin with a guest flag. On error it posts a LoginResultEvent carrying the exception and
 * rethrows; redo does nothing.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.LoginResultEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.AccountData;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class CreateUserCommand extends HttpPostCommand implements ICommand  {

    PniRetailManager retailManager;
    Bus bus;
    AccountData accountData;

    // region Constructors
    public CreateUserCommand(HttpClientInterface httpClientInterface, Bus bus, PniRetailManager retailManager, AccountData accountData) {
        super(httpClientInterface);

        this.retailManager = retailManager;
        this.bus = bus;
        this.accountData = accountData;

        PniClassUtil.checkNotNull(retailManager);
        PniClassUtil.checkNotNull(bus);
        PniClassUtil.checkNotNull(accountData);
    }
    // endregion

    // region ICommand
    @Override
    public void execute() throws PniApiException, IOException {
        try {
            String url = accountData.getRetailer().getLinks().getLink(LinkEnum.ACCOUNTS);
            // Session details are passed as null because the account is being created rather than
            // used.
            String responseString = this.httpClient.sendPOSTRequest(url, null, this.accountData);
            JsonParser parser = new JsonParser();
            JsonObject sessionData = parser.parse(responseString).getAsJsonObject();

            String password = this.accountData.getPassword();
            if (password != null) {
                // The password is put into the session JSON so that the SessionDetails built from
                // it carry the password; it is left out when the account data has none.
                sessionData.addProperty("Password", password);
            }

            SessionDetails session = new SessionDetails(sessionData);
            this.retailManager.state.setSession(session);

            // The login event is posted before postLogin runs, so subscribers react before the
            // manager's post-login work.
            this.bus.post(new LoginResultEvent());

            // The guest flag compares references, so it is true only when accountData is the very
            // object returned by getGuestAccountData, not an equal copy.
            this.retailManager.postLogin(this.accountData == AccountData.getGuestAccountData());

        } catch (PniApiException pex) {
            this.bus.post(new LoginResultEvent(pex));

            // Re-throw exception
            throw pex;
        } catch (IOException ioex) {
            this.bus.post(new LoginResultEvent(ioex));

            // Re-throw exception
            throw ioex;
        }
    }

    @Override
    public void redo() {

    }

    @Override
    public void cleanup() {

    }
    //endregion
}
