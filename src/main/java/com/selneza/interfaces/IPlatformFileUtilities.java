/*
 * Platform hooks that resolve a URI string to a File and read the metadata for a file path.
 */
package com.selneza.interfaces;

import com.selneza.api.service.UriDetailManager;

import java.io.File;

public interface IPlatformFileUtilities {

    File fromUri(String uriString);

    UriDetailManager.FileMetadata processFileMetaData(String filePath);
}
