package com.selneza.api.exceptions;

/**
 * Exception class for Cloud Media Exception
 *
 */

public class CloudMediaException extends RuntimeException
{

/**
 * Field Code.
 */
private final String Code = null;


/**
 * Field Status.
 */
private final String Status = null;


/**
 * Field Message.
 */
private final String Message = null;
}
