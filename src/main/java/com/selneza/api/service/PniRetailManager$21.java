package com.selneza.api.service;

import com.selneza.api.commands.GetProductDetailsCommand;
import com.selneza.model.Product;

/**
 * Fetches details for one product. It builds a GetProductDetailsCommand with the captured Product
 * and the manager's default retailer, then executes it through the manager.
 */
class PniRetailManager$21 implements Runnable {

    final PniRetailManager manager;

    final Product product;

    PniRetailManager$21(PniRetailManager manager, Product product) {

        this.manager = manager;

        this.product = product;
    }

    @Override
    public void run() {

        GetProductDetailsCommand cmd = new GetProductDetailsCommand(manager.httpClient,
                manager,
                manager.bus,
                this.product,
                manager.getDefaultRetailer());

        manager.executeCommand(cmd);
    }
}
