/*
 * Image pull result: success carries the media link under a type such as IMAGE_PULL_SUCCESS, and
 * failure carries an exception with mediaLink left null.
 */
package com.selneza.events;

public class ImagePullerEvent extends BaseEvent {
    public static final String IMAGE_PULL_SUCCESS = "IMAGE_PULL_SUCCESS";
    public static final String IMAGE_PULL_FAIL = "IMAGE_PULL_FAIL";
    /**
     * Package-private and set only by the (type, mediaLink) constructor.
     */
    String mediaLink;

    public ImagePullerEvent(String type, String mediaLink) {
        this.type = type;
        this.mediaLink = mediaLink;
    }

    public ImagePullerEvent(String type, Exception exception) {
        super(type, exception);
    }

    public String getMediaLink() {
        return mediaLink;
    }
}
