package com.selneza.api.service;

import com.selneza.events.BaseEvent;

/**
 * Event listener that passes every BaseEvent it receives straight to the manager's event bus.
 */
class PniRetailManager$2 implements PniRetailManager$ApiEventListener {

    final PniRetailManager manager;

    PniRetailManager$2(PniRetailManager manager) {

        this.manager = manager;
    }

    @Override
    public void onApiEvent(BaseEvent event) {

        manager.bus.post(event);
    }

}
