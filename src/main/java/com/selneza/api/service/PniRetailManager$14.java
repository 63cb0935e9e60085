/*
 * Applies a promo code. The raw code string is wrapped in a PromoData and sent with a
 * SetPromoCodeCommand, using the session returned by manager.getSession() at run time.
 */
package com.selneza.api.service;

import com.selneza.api.commands.SetPromoCodeCommand;
import com.selneza.model.PromoData;

class PniRetailManager$14 implements Runnable {

    final PniRetailManager manager;

    final String promoCode;

    PniRetailManager$14(PniRetailManager manager, String promoCode) {

        this.manager = manager;

        this.promoCode = promoCode;
    }

    @Override
    public void run() {

        SetPromoCodeCommand cmd = new SetPromoCodeCommand(manager.httpClient,
                manager.bus,
                manager,
                manager.getSession(),
                new PromoData(this.promoCode));

        manager.executeCommand(cmd);
    }
}
