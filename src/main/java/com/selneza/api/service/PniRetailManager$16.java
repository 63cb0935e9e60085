package com.selneza.api.service;

import com.selneza.api.commands.CheckoutCommand;
import com.selneza.model.PaymentData;

/**
 * Places an order. It builds a CheckoutCommand for the current session and executes it through the
 * manager, adding payment details only when some were supplied.
 */
class PniRetailManager$16 implements Runnable {

    final PniRetailManager manager;

    final PaymentData paymentData;

    PniRetailManager$16(PniRetailManager manager, PaymentData paymentData) {

        this.manager = manager;

        this.paymentData = paymentData;
    }

    @Override
    public void run() {

        CheckoutCommand cmd = null;

        // A null paymentData selects the shorter constructor, which takes neither payment data nor
        // an encryption key. Otherwise the key is fetched from the gateway when run executes and
        // sent along with the payment data.
        if(this.paymentData == null) {

            cmd = new CheckoutCommand(manager.httpClient,
                    manager.bus,
                    manager.state.session,
                    manager);

        } else {

            cmd = new CheckoutCommand(manager.httpClient,
                    manager.bus,
                    manager.state.session,
                    manager,
                    this.paymentData,
                    manager.gateway.getEncryptionKey());
        }

        manager.executeCommand(cmd);
    }
}
