/*
 * Carries the ImageContainer whose upload completed in a public final field.
 */
package com.selneza.events;

import com.selneza.model.ImageContainer;

public class ContainerUploadCompleteEvent {
    public final ImageContainer container;

    public ContainerUploadCompleteEvent(ImageContainer container) {
        this.container = container;
    }

}
