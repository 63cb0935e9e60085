/*
 * Looks up one product by its product key through AtomApiEngine.searchProductByProductKey and
 * passes the AtomApiProduct to listeners, or an AtomError carrying the HTTP code and message. It
 * needs the network, and redo runs the same lookup again.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomApiProduct;
import com.selneza.android.atom.AtomCallbacks;

public class AtomGetProductCommand extends AtomCommand {

    private String productKey;

    public AtomGetProductCommand(String productKey){
        this.productKey = productKey;
        this.needsNetwork = true;
    }

    @Override
    public void execute() {
        AtomApiEngine.searchProductByProductKey(productKey, new AtomCallbacks.ProductCallback() {
            @Override
            public void onSuccess(AtomApiProduct product) {
                // The product goes to listeners exactly as the engine returns it.
                notifyListenersWithResult(AtomGetProductCommand.this, product);
            }
            @Override
            public void onFailure(int httpResponse, String errorMessage) {
                notifyListenersWithError(new AtomError(httpResponse, errorMessage));
            }
        });
    }

    @Override
    public void redo() {
        execute();
    }
}
