/*
 * Stand-in for com.pluscubed.picasaclient.model.MediaGroup (PicasaClient, not served): the media
 * links of an album or photo entry: thumbnails and contents (url and mime type).
 */
package com.pluscubed.picasaclient.model;

import java.util.Collections;
import java.util.List;

public class MediaGroup {

    public static class Link {
        private final String url;
        private final String type;

        Link(String url, String type) {
            this.url = url;
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }

    private final List<Link> thumbnails;
    private final List<Link> contents;

    public MediaGroup(String thumbnailUrl, String contentUrl, String mimeType) {
        thumbnails = Collections.singletonList(new Link(thumbnailUrl, mimeType));
        contents = Collections.singletonList(new Link(contentUrl, mimeType));
    }

    public List<Link> getMedia$thumbnail() {
        return thumbnails;
    }

    public List<Link> getContents() {
        return contents;
    }
}
