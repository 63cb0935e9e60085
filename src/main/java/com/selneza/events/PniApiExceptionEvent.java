/*
 * Wraps an API exception and copies its message into errorMessage; no type is set.
 */
package com.selneza.events;

public class PniApiExceptionEvent extends BaseEvent {

    public PniApiExceptionEvent(Exception exception) {
        super(exception);
    }
}
