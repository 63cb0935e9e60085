/*
 * Searches products within a category key through AtomApiEngine.searchProductsByCategoryKey, using
 * free text, attribute and sorting strings, and paging. Listeners receive the
 * AtomApiSearchProductResult or an AtomError. The command needs the network, and redo asks for the
 * same page again.
 */
package com.selneza.android.photo.atom.commands;

import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomApiSearchProductResult;
import com.selneza.android.atom.AtomCallbacks;

public class AtomSearchProductsCommand extends AtomCommand {

    String categoryKey;
    String search;
    String attributes;
    String sortingType;
    int pageIndex;
    int pageSize;
    private String url;

    /**
     * Page size comes before page index here, so new AtomSearchProductsCommand(key, "mug", attrs,
     * sort, 20, 3) stores pageSize 20 and pageIndex 3, which reach the engine as 3 then 20.
     */
    public AtomSearchProductsCommand(String categoryKey, String search, String attributes, String sortingType, int pageSize, int pageIndex){
        this.categoryKey = categoryKey;
        this.search = search;
        this.attributes = attributes;
        this.sortingType = sortingType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.needsNetwork = true;
    }

    @Override
    public void execute() {
        // The engine takes the page index before the page size.
        AtomApiEngine.searchProductsByCategoryKey(
                categoryKey,
                search,
                attributes,
                sortingType,
                pageIndex,
                pageSize,
                new AtomCallbacks.SearchProductByCategoryCallback() {
                    public void onSuccess(AtomApiSearchProductResult atomApiSearchProductResult){
                        notifyListenersWithResult(AtomSearchProductsCommand.this, atomApiSearchProductResult);
                    }
                    public void onFailure(int httpResponse, String errorMessage){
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
