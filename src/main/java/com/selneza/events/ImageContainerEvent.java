/*
 * Image container failure event named by one of the constants, optionally carrying the URL
 * involved and the cause.
 */
package com.selneza.events;

public class ImageContainerEvent extends BaseEvent {
    public static final String MAKE_IMAGE_CONTAINER_FAIL_EVENT = "makeImageContainerFailEvent";
    public static final String CREATE_FAILED = "createImageContainerFailed";
    public static final String ALBUM_FAILED = "albumFailed";
    private String url;

    public ImageContainerEvent(String type) {
        this.type = type;
    }


    /**
     * Leaves errorMessage null, so the cause is read through getException.
     */
    public ImageContainerEvent(String type, String url, Exception exception) {
        super(type, exception);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the inherited type, just as BaseEvent.getType does.
     */
    public String getType(){
        return type;
    }

}
