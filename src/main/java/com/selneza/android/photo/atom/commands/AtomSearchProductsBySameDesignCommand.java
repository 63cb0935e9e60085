/*
 * Runs a same-design product search from a ready-made URL through
 * AtomApiEngine.searchProductsBySameDesignUrl, giving listeners the ArrayList of
 * AtomApiSearchProduct or an AtomError. It needs the network, and redo repeats the request.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomCallbacks;

import java.util.ArrayList;

public class AtomSearchProductsBySameDesignCommand extends AtomCommand {

    private AtomCommandCallback callback;
    private String url;

    public AtomSearchProductsBySameDesignCommand(String url){
        this.url = url;
        this.needsNetwork = true;
    }

    @Override
    public void execute() {

        // Uses the same SearchProductByDesignCallback type as the design-details search, so
        // listeners can handle both result lists in the same way.
        AtomApiEngine.searchProductsBySameDesignUrl(url, new AtomCallbacks.SearchProductByDesignCallback() {
            @Override
            public void onSuccess(ArrayList<AtomApiSearchProduct> atomApiSearchProducts) {
                notifyListenersWithResult(AtomSearchProductsBySameDesignCommand.this, atomApiSearchProducts);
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
