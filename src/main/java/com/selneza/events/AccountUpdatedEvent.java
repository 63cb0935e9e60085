/*
 * Reports the outcome of an account update; each constructor fills one of accountData or error and
 * sets the other to null.
 */
package com.selneza.events;

import com.selneza.interfaces.PniApiException;
import com.selneza.model.AccountData;

public class AccountUpdatedEvent extends BaseEvent {
    public final AccountData accountData;
    /**
     * Kept apart from the inherited exception field, so getException returns null for this event.
     */
    public PniApiException error;

    public AccountUpdatedEvent(AccountData accountData) {
        this.accountData = accountData;
        this.error = null;
    }

    public AccountUpdatedEvent(PniApiException error) {
        this.accountData = null;
        this.error = error;
    }
}
