/*
 * Reports remote configuration loading as success or failure through its type constant alone, with
 * no payload.
 */
package com.selneza.events;

public class RemoteConfigEvent extends BaseEvent {
    public static final String REMOTE_CONFIG_LOAD_SUCCESS = "REMOTE_CONFIG_LOAD_SUCCESS";
    public static final String REMOTE_CONFIG_LOAD_FAIL = "REMOTE_CONFIG_LOAD_FAIL";

    public RemoteConfigEvent(String type) {
        super(type);
    }
}
