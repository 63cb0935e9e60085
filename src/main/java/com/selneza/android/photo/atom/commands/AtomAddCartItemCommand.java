/*
 * Adds a project to the cart with a quantity through AtomApiEngine.addProjectToCart. Success is
 * reported with a null result, and failure as an AtomError built from the HTTP code and message.
 * The command is marked as needing the network, and redo sends the same request again.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomCallbacks;

public class AtomAddCartItemCommand extends AtomCommand {

    private String projectId;
    private int quantity;

    public AtomAddCartItemCommand(String projectId, int quantity){
        this.projectId = projectId;
        this.quantity = quantity;
        needsNetwork = true;
    }

    @Override
    public void execute() {
        AtomApiEngine.addProjectToCart(
                projectId,
                quantity,
                new AtomCallbacks.AddProjectToCartCallback() {
                    @Override
                    public void onSuccess() {
                        // The result is null, so listeners learn of success only from the call
                        // itself.
                        notifyListenersWithResult(AtomAddCartItemCommand.this, null);
                    }

                    @Override
                    public void onFailure(int httpResponse, String errorMessage) {
                        notifyListenersWithError(new AtomError(httpResponse, errorMessage));
                    }
                }
        );
    }

    @Override
    public void redo() {
        execute();
    }
}
