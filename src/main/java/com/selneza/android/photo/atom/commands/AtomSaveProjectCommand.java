/*
 * Saves the engine's current project collection under the name returned by
 * AtomProjectEngine.getProjectName(), notifying listeners with a null result or an AtomError.
 * needsNetwork stays false here, and redo saves again under whatever name is current at that
 * moment.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomCallbacks;
import com.selneza.android.atom.AtomProjectEngine;

public class AtomSaveProjectCommand extends AtomCommand {

    @Override
    public void execute() {
        AtomProjectEngine.saveProjectCollection(AtomProjectEngine.getProjectName(), new AtomCallbacks.SaveProjectCallback() {
            @Override
            public void onSuccess() {
                notifyListenersWithResult(AtomSaveProjectCommand.this, null);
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
