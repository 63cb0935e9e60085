/*
 * Fetches a single category from a URL through AtomApiEngine.getCategory and passes the
 * AtomApiCategory to listeners, or an AtomError built from the HTTP code and message on failure.
 * It needs the network, and redo fetches the same URL again.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomApiCategory;
import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomCallbacks;

public class AtomGetCategoryCommand extends AtomCommand {

    private String url;

    public AtomGetCategoryCommand(String url){
        this.url = url;
        this.needsNetwork = true;
    }

    @Override
    public void execute() {

        AtomApiEngine.getCategory(
                url,
                new AtomCallbacks.CategoryCallback() {
                    @Override
                    public void onSuccess(AtomApiCategory atomApiCategory) {
                        // The command itself is passed along so that a listener shared by several
                        // commands can tell which one finished.
                        notifyListenersWithResult(AtomGetCategoryCommand.this, atomApiCategory);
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
