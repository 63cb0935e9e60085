/*
 * Marker event with no fields; listeners react to its type alone.
 */
package com.selneza.events;

public class LogoutEvent {}
