package com.selneza.api.service;

/**
 * Loads the retailer's media libraries when run, passing the captured forceLoad flag to the
 * manager's doLoadRetailerMediaLibraries.
 */
class PniRetailManager$20 implements Runnable {

    final PniRetailManager manager;

    final boolean forceLoad;

    PniRetailManager$20(PniRetailManager manager, boolean forceLoad) {

        this.manager = manager;

        this.forceLoad = forceLoad;
    }

    @Override
    public void run() {

        manager.doLoadRetailerMediaLibraries(this.forceLoad);
    }
}
