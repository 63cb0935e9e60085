/*
 * Searches for products that share a design, identified by design code, product type, attribute
 * and sort strings, through AtomApiEngine.searchProductsBySameDesignDetails. Listeners get the
 * ArrayList of AtomApiSearchProduct or an AtomError. The command needs the network, and redo
 * repeats the search with the same arguments.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomCallbacks;

import java.util.ArrayList;

public class AtomSearchProductsByDesignDetailsCommand extends AtomCommand {

    private AtomCommandCallback callback;
    private String designCode;
    private String attributes;
    private String sortType;
    private String productType;

    /**
     * The constructor takes productType second, which is the same order in which execute hands the
     * values to the engine.
     */
    public AtomSearchProductsByDesignDetailsCommand(String designCode, String productType, String attributes, String sortType){
        this.designCode = designCode;
        this.productType = productType;
        this.attributes = attributes;
        this.sortType = sortType;
        this.needsNetwork = true;
    }

    @Override
    public void execute() {

        AtomApiEngine.searchProductsBySameDesignDetails(designCode, productType, attributes, sortType, new AtomCallbacks.SearchProductByDesignCallback() {
            @Override
            public void onSuccess(ArrayList<AtomApiSearchProduct> atomApiSearchProducts) {
                notifyListenersWithResult(AtomSearchProductsByDesignDetailsCommand.this, atomApiSearchProducts);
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
