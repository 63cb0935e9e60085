/*
 * Stand-in for the OneDrive SDK 1.x (com.onedrive.sdk, not served). Own code written from the app's
 * callers: sign-in succeeds at once (a plain sign-in stand-in) and the drive is the folder
 * stubs/data/cloud/onedrive/ (item ids are paths below it, the root is ""), one page per listing.
 */
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.options.Option;

import java.util.List;

public interface IItemCollectionRequestBuilder {
    IItemCollectionRequest buildRequest();

    IItemCollectionRequest buildRequest(List<Option> options);
}
