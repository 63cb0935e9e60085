/*
 * General I/O event that hands each constructor straight to BaseEvent; NetworkConnectionEvent
 * builds on it.
 */
package com.selneza.events;

public class IOExceptionEvent extends BaseEvent {

    public IOExceptionEvent(Exception exception) {
        super(exception);
    }

    public IOExceptionEvent(String type) {
        super(type);
    }

    public IOExceptionEvent(String type, Exception exception) {
        super(type, exception);
    }
}
