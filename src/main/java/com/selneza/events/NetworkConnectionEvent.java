/*
 * Network connectivity event, an IOExceptionEvent whose type is one of the constants below, with
 * an optional cause.
 */
package com.selneza.events;

public class NetworkConnectionEvent extends IOExceptionEvent {
    public static final String SERVER_UNREACHABLE = "networkServerUnreachableEvent";
    public static final String NETWORK_DISCONNECTED = "networkDisconnectedEvent";
    public static final String NETWORK_CONNECTED = "networkConnectedEvent";
    public static final String INITIALIZATION_FAILED = "initializationFailed";

    public NetworkConnectionEvent(String type) {
        super(type);
    }

    /**
     * Leaves type null and copies the exception's message into errorMessage, so a listener
     * switching on type matches none of the constants.
     */
    public NetworkConnectionEvent(Exception exception) {
        super(exception);
    }

    public NetworkConnectionEvent(String type, Exception exception) {
        super(type, exception);
    }
}
