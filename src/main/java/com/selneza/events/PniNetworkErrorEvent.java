/*
 * Reports a failed upload into an ImageContainer, carrying the cause, the container and a type
 * such as UPLOAD_INTO_CONTAINER_FAIL_EVENT.
 */
package com.selneza.events;

import com.selneza.model.ImageContainer;

public class PniNetworkErrorEvent extends BaseEvent {
    public final ImageContainer container;
    public static final String UPLOAD_INTO_CONTAINER_FAIL_EVENT = "uploadIntoContainerFailEvent";
    /**
     * Private final field that shadows BaseEvent.type and is returned by getType below; the
     * inherited field stays null.
     */
    private final String type;

    public PniNetworkErrorEvent(String type, Exception exception, ImageContainer container) {
        this.exception = exception;
        this.container = container;
        this.type = type;
    }

    @Override
    public String toString() {
        return "NetworkErrorEventContainerUpload{" +
                "e=" + exception +
                ", container=" + container +
                '}';
    }

    public String getType(){
        return type;
    }
}
