/*
 * Stand-in for the OneDrive SDK 1.x (com.onedrive.sdk, not served). Own code written from the app's
 * callers: sign-in succeeds at once (a plain sign-in stand-in) and the drive is the folder
 * stubs/data/cloud/onedrive/ (item ids are paths below it, the root is ""), one page per listing.
 */
package com.onedrive.sdk.extensions;

import java.util.List;

public class ItemCollectionPage implements IItemCollectionPage {
    private final List<Item> items;

    public ItemCollectionPage(List<Item> items) {
        this.items = items;
    }

    @Override
    public List<Item> getCurrentPage() {
        return items;
    }

    /** Every listing fits one page here. */
    @Override
    public IItemCollectionRequestBuilder getNextPage() {
        return null;
    }
}
