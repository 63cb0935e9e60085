/*
 * Common base for typed events: a type string names the case, and subclasses attach an optional
 * exception and error message through these constructors or the protected fields directly.
 */
package com.selneza.events;

import com.selneza.interfaces.PniApiException;
import com.selneza.utility.Log;

public abstract class BaseEvent {
    protected String type;
    protected String errorMessage;
    protected Exception exception;

    protected BaseEvent() {}

    protected BaseEvent(String type) {
        this.type = type;
    }

    /**
     * Copies the exception's message into errorMessage, so a null exception throws
     * NullPointerException here.
     */
    protected BaseEvent(Exception exception) {
        this.exception = exception;
        this.errorMessage = exception.getMessage();
    }

    /**
     * Unlike the exception-only constructor, this leaves errorMessage null.
     */
    protected BaseEvent(String type, Exception exception) {
        this.type = type;
        this.exception = exception;
    }

    protected BaseEvent(String type, String errorMessage) {
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public String getType() {
        return type;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * When the exception is a PniApiException, logs its message plus getExceptionMessage as a side
     * effect. It still returns only errorMessage, which is null after the (type, exception)
     * constructor.
     */
    public String getErrorMessage() {
        if (exception != null) {
            if (exception instanceof PniApiException) {
                PniApiException apiException = (PniApiException) exception;
                Log.e(getClass().getSimpleName(), apiException.getMessage() + apiException.getExceptionMessage());
            }
        }
        return errorMessage;
    }
}
