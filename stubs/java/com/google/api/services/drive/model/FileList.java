/*
 * Stand-in for the Drive v2 model com.google.api.services.drive.model.FileList (not served): one
 * page of a file listing.
 */
package com.google.api.services.drive.model;

import java.util.List;

public class FileList {
    private final List<File> items;
    private final String nextPageToken;

    public FileList(List<File> items, String nextPageToken) {
        this.items = items;
        this.nextPageToken = nextPageToken;
    }

    public List<File> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
