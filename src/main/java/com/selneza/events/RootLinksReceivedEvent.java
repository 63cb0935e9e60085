/*
 * Carries a received LinkHolder in a public final field that is set once at construction.
 */
package com.selneza.events;

import com.selneza.model.LinkHolder;

public class RootLinksReceivedEvent {
    public final LinkHolder links;

    public RootLinksReceivedEvent(LinkHolder links) {
        this.links = links;
    }
}
