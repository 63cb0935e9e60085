/*
 * Event for password retrieval, optionally carrying an exception from a failed attempt.
 */
package com.selneza.events;

public class RetrievePasswordEvent extends BaseEvent {
    public RetrievePasswordEvent() { }

    public RetrievePasswordEvent(Exception e) {
        super(e);
    }
}
