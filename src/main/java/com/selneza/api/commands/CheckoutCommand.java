/*
 * Checks out the current cart, either as a plain checkout or as a pay-and-checkout when payment
 * data is supplied. execute appends an action query to the session's cart link, marks the retail
 * state as checking out, sends the request, parses the JSON reply into an Order and records it in
 * state. Success and failure both go through onPostCheckout, which notifies the retail manager and
 * then posts a CheckoutEvent on the bus. The checking-out flag is cleared in a finally block, so
 * it is reset whether the request succeeds or throws.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.Order;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.CheckoutEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.PaymentData;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class CheckoutCommand extends HttpPostCommand implements ICommand {

    SessionDetails sessionDetails;
    PaymentData paymentData;
    String encryptionKey;
    Bus bus;
    PniRetailManager retailManager;

    // region Constructors
    public CheckoutCommand(HttpClientInterface httpClientInterface, Bus bus, SessionDetails sessionDetails, PniRetailManager retailManager) {
        super(httpClientInterface);

        this.init(sessionDetails, bus, retailManager);
    }

    /**
     * The payment constructor first runs the basic one and then requires non-null payment data and
     * an encryption key; the basic constructor leaves both null, which execute reads as a plain
     * checkout.
     */
    public CheckoutCommand(HttpClientInterface httpClientInterface, Bus bus, SessionDetails sessionDetails, PniRetailManager retailManager, PaymentData paymentData, String encryptionKey) {
        this(httpClientInterface, bus, sessionDetails, retailManager);

        this.paymentData = paymentData;
        this.encryptionKey = encryptionKey;

        PniClassUtil.checkNotNull(paymentData);
        PniClassUtil.checkNotNull(encryptionKey);
    }

    private void init(SessionDetails sessionDetails, Bus bus, PniRetailManager retailManager) {
        this.sessionDetails = sessionDetails;
        this.bus = bus;
        this.retailManager = retailManager;

        PniClassUtil.checkNotNull(sessionDetails);
        PniClassUtil.checkNotNull(bus);
        PniClassUtil.checkNotNull(retailManager);
    }
    // endregion

    // region ICommand
    @Override
    public void execute() throws PniApiException, IOException {
        String action;
        // The action is chosen only by whether paymentData is null.
        if (this.paymentData == null) {
            // basic checkout
            action = "checkout";
        } else {
            // advanced checkout
            action = "payandcheckout";
        }
        String query = "?action=" + action;
        // For example, a cart link of "/cart" with no payment data gives "/cart?action=checkout";
        // the query is also passed separately to the client's checkout call.
        String url = this.sessionDetails.links.getLink(LinkEnum.CART) + query;
        this.retailManager.state.setCheckingOut(true);
        try {
            String responseString = this.httpClient.checkout(url, this.sessionDetails, this.paymentData, query, this.encryptionKey);
            // parse the order response
            JsonParser parser = new JsonParser();
            JsonObject orderResponseData = parser.parse(responseString).getAsJsonObject();
            Order order = new Order(orderResponseData);
            this.retailManager.state.addOrder(order);

            this.onPostCheckoutSuccess(order);
        } catch (PniApiException pex) {
            this.onPostCheckoutError(pex);
            throw pex;
        } catch (IOException ioex) {
            // An IOException is wrapped in a PniApiException only so the error event can carry it;
            // the original IOException is what gets rethrown.
            PniApiException pex = new PniApiException(ioex.getMessage());
            this.onPostCheckoutError(pex);
            throw ioex;
        } finally {
            // Runs after the success or error notifications, so listeners reacting to the
            // CheckoutEvent still see the checking-out flag set.
            this.retailManager.state.setCheckingOut(false);
        }
    }

    @Override
    public void redo() throws PniApiException, IOException {
        this.execute();
    }

    @Override
    public void cleanup() {

    }
    // endregion

    private void onPostCheckoutSuccess(Order order) {
        this.onPostCheckout(order, true, new CheckoutEvent(order));
    }

    private void onPostCheckoutError(PniApiException ex) {
        this.onPostCheckout(null, false, new CheckoutEvent(ex));
    }

    /**
     * The retail manager is notified before the bus event is posted, so its post-checkout handling
     * happens before subscribers react; on error the order is null.
     */
    private void onPostCheckout(Order order, boolean successful, CheckoutEvent event) {
        this.retailManager.postCheckout(order, successful);
        this.bus.post(event);
    }
}
