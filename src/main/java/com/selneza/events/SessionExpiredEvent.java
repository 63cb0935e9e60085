/*
 * Event for an expired session; the second constructor stores the cause directly in the inherited
 * exception field.
 */
package com.selneza.events;

public class SessionExpiredEvent extends BaseEvent {

    public SessionExpiredEvent() {
    }

    public SessionExpiredEvent(Exception exception) {
        super.exception = exception;
    }
}
