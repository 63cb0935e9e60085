package com.selneza.api.service;

/**
 * Error callback for media-library loading. Both the I/O-error and API-error paths clear the
 * loading flag in the manager's state, so a failed load leaves the flag cleared.
 */
class PniRetailManager$19 extends PniRetailManager$CommandErrorCallback {

    final PniRetailManager manager;

    PniRetailManager$19(PniRetailManager manager) {

        super(manager);

        this.manager = manager;
    }

    @Override
    public void onIOError() {

        manager.state.setLoadingMediaLibraries(false);
    }

    @Override
    public void onAPIError() {

        manager.state.setLoadingMediaLibraries(false);
    }
}
