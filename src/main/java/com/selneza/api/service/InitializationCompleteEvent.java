/*
 * Declares no members, so receivers can tell it apart only by type.
 */
package com.selneza.api.service;

public class InitializationCompleteEvent {
}
