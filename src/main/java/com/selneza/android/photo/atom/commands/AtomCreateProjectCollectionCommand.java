/*
 * Asks AtomProjectEngine to create a project collection for a product key and name. Listeners get
 * the new project id as the result, or an AtomError on failure. The command requires the network.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomCallbacks;
import com.selneza.android.atom.AtomProjectEngine;

public class AtomCreateProjectCollectionCommand extends AtomCommand {

    private String productKey;
    private String projectName;

    public AtomCreateProjectCollectionCommand(String productKey, String projectName){
        this.productKey = productKey;
        this.projectName = projectName;
        this.needsNetwork = true;
    }

    @Override
    public void execute() {
        AtomProjectEngine.createProjectCollection(productKey, projectName, new AtomCallbacks.CreateProjectCallback() {
            @Override
            public void onSuccess(String projectId) {
                notifyListenersWithResult(AtomCreateProjectCollectionCommand.this, projectId);
            }
            @Override
            public void onFailure(int httpResponse, String errorMessage) {
                notifyListenersWithError(new AtomError(httpResponse, errorMessage));
            }
        });
    }

    @Override
    public void redo() {
        // Each redo issues a new creation request with the same product key and project name.
        execute();
    }
}
