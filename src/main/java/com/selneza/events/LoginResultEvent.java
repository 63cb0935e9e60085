package com.selneza.events;

/**
 * Posted when a login call has returned a result.
 */
public class LoginResultEvent extends BaseEvent {

    /**
     * Leaves exception and errorMessage null.
     */
    public LoginResultEvent(){
        super();
    }

    /**
     * exception must be non-null because its message is read.
     */
    public LoginResultEvent(Exception exception) {
        super(exception);
        this.exception = exception;
    }
}
