/*
 * Has no fields or methods; its class is all a receiver sees.
 */
package com.selneza.api.service;

public class InitializationErrorEvent {
}
