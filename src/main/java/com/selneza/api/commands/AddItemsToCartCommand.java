/*
 * Adds a single cart item to the server cart and reports the outcome through a
 * ProductAddedToCartCallback. execute first checks the server cart held by Pni; if an item with
 * the same external identifier is already there, it flags it as added and reports success without
 * any request. Otherwise it POSTs a one-element list to the session's cart link and parses the
 * JSON array that comes back. redo simply runs execute again, so the duplicate check also guards a
 * retry.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.cart.CartBatch;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.CartItem;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class AddItemsToCartCommand extends HttpPostCommand implements ICommand {

    SessionDetails sessionDetails;
    CartItem cartItem;
    CartBatch.ProductAddedToCartCallback callback;

    // region Constructors
    public AddItemsToCartCommand(HttpClientInterface httpClientInterface, SessionDetails sessionDetails, CartItem cartItem, CartBatch.ProductAddedToCartCallback callback) {
        super(httpClientInterface);

        this.sessionDetails = sessionDetails;
        this.cartItem = cartItem;
        this.callback = callback;

        PniClassUtil.checkNotNull(sessionDetails);
        PniClassUtil.checkNotNull(cartItem);
        PniClassUtil.checkNotNull(callback);
    }
    // endregion

    // region ICommand
    @Override
    public void execute() throws PniApiException, IOException {
        // The three conditions are evaluated left to right, so a null external identifier or a
        // missing server cart skips the shortcut and falls through to the POST.
        if (this.cartItem.ExternalIdentifier != null &&
                Pni.get().getServerCart() != null &&
                Pni.get().getServerCart().getCartItemByExternalId(this.cartItem.ExternalIdentifier) != null) {
            Pni.get().state.flagCartItemAdded(this.cartItem.ExternalIdentifier);
            this.callback.success(this.cartItem.getExternalId());
            return;
        }
        try {
            // Send POST /cart request
            String url = sessionDetails.links.getLink(LinkEnum.CART);
            // The endpoint takes a list, so the single item is wrapped in an immutable one-element
            // list.
            List<CartItem> cartItems = Collections.singletonList(cartItem);
            String responseString = this.httpClient.sendPOSTRequest(url, sessionDetails, cartItems);

            // Parse response
            JsonParser parser = new JsonParser();
            JsonArray itemJsonArray = parser.parse(responseString).getAsJsonArray();
            List<CartItem> addedItems = CartItem.fromJsonArray(itemJsonArray);
            // Only the count of returned items is checked; any non-empty array counts as success,
            // whatever items it holds.
            if (addedItems.size() > 0) {
                // Add items to cart
                if (this.cartItem.ExternalIdentifier != null) {
                    Pni.get().state.flagCartItemAdded(this.cartItem.ExternalIdentifier);
                    this.callback.success(this.cartItem.getExternalId());
                } else {
                    this.callback.success();
                }
            } else {
                callback.failure("Empty cart");
            }
        } catch (PniApiException ex) {
            callback.failure(ex.getMessage());
            throw ex;
        } catch (IOException ex) {
            callback.failure(ex.getMessage());
            throw ex;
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
}
