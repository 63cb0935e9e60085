package com.selneza.enums;

/**
 * Values to represent whether or not the device has access to the internet.
 */
public enum NetworkConnectionEnum {
    /**
     * Only two states; there is no value for an unknown connection.
     */
    CONNECTED, DISCONNECTED
}
