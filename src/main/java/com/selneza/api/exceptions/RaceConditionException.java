package com.selneza.api.exceptions;

/**
 * Exception class for race conditions.
 */
public class RaceConditionException extends Throwable
{

    /**
     * Extends Throwable, not Exception, so it is checked, and a catch of Exception will not catch
     * it.
     */
    public RaceConditionException(String message)
    {
        super(message);
    }
}
