/*
 * Loads the list of categories at a URL through AtomApiEngine.getCategories and gives listeners
 * the ArrayList of AtomApiCategory, or an AtomError on failure. It needs the network, and redo
 * repeats the same request.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomApiCategory;
import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomCallbacks;

import java.util.ArrayList;

public class AtomGetChildCategoriesCommand extends AtomCommand {

    private String url;

    public AtomGetChildCategoriesCommand(String url){
        this.url = url;
        this.needsNetwork = true;
    }

    @Override
    public void execute() {
        AtomApiEngine.getCategories(url, new AtomCallbacks.CategoriesCallback() {
            public void onSuccess(ArrayList<AtomApiCategory> atomApiCategories){
                // The list is forwarded as received, without copying or filtering.
                notifyListenersWithResult(AtomGetChildCategoriesCommand.this, atomApiCategories);
            }
            public void onFailure(int httpResponse, String errorMessage){
                notifyListenersWithError(new AtomError(httpResponse, errorMessage));
            }
        });
    }

    @Override
    public void redo() {
        execute();
    }
}
