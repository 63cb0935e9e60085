/*
 * Carries a single URL string in a mutable field for file metadata listeners.
 */
package com.selneza.events;

public class FileMetadataEvent {
    public String url;

    public FileMetadataEvent(String url) {
        this.url = url;
    }
}
