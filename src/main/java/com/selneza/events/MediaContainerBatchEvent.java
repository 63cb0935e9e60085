/*
 * Batch-level media container event named by a type such as ALL_CONTAINERS_READY, with an optional
 * exception.
 */
package com.selneza.events;

public class MediaContainerBatchEvent extends BaseEvent {
    public static String ALL_CONTAINERS_READY = "mediaContainerBatchAllContainersReadyEvent";

    public MediaContainerBatchEvent(String type) {
        super(type);
    }

    public MediaContainerBatchEvent(String type, Exception exception) {
        super(type, exception);
    }
}
