/*
 * Swaps the current project collection for one built from a product key, a project name and an
 * override image URL, through AtomProjectEngine.swapProjectCollection. Listeners receive the
 * resulting project id or an AtomError. The command needs the network, and redo repeats the swap
 * with the same arguments.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomCallbacks;
import com.selneza.android.atom.AtomProjectEngine;

public class AtomSwapProjectCollectionCommand extends AtomCommand {

    private String productKey;
    private String projectName;
    private String overrideImageUrl;

    /**
     * All three values are kept as given and are sent unchanged on every execute or redo.
     */
    public AtomSwapProjectCollectionCommand(String productKey, String projectName, String overrideImageUrl){
        this.productKey = productKey;
        this.projectName = projectName;
        this.overrideImageUrl = overrideImageUrl;
        this.needsNetwork = true;
    }

    @Override
    public void execute() {
        AtomProjectEngine.swapProjectCollection(productKey, projectName, overrideImageUrl, new AtomCallbacks.SwapProjectCallback() {
            @Override
            public void onSuccess(String projectId) {
                notifyListenersWithResult(AtomSwapProjectCollectionCommand.this, projectId);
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
