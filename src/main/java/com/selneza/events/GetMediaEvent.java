/*
 * Media fetch result tagged with a type such as GET_MEDIA_EVENT. One constructor carries the
 * Media; the other carries an exception and leaves media null.
 */
package com.selneza.events;

import com.selneza.model.Media;

public class GetMediaEvent extends BaseEvent {
    public static final String GET_MEDIA_EVENT = "getMediaEvent";
    private final Media media;

    public GetMediaEvent(String type, Media media) {
        this.type = type;
        this.media = media;
    }

    /**
     * The super call leaves errorMessage null, so read the cause through getException.
     */
    public GetMediaEvent(String type, Exception exception) {
        super(type, exception);
        this.media = null;
    }

    public Media getMedia() {
        return media;
    }
}
