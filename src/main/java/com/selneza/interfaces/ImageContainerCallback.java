/*
 * Reports that an image container was created or that it failed, each in two forms: by
 * ProductInstance or by container id string.
 */
package com.selneza.interfaces;

import com.selneza.model.ProductInstance;

public interface ImageContainerCallback {

    void imageContainerCreated(ProductInstance productInstance);

    void imageContainerCreated(String containerId);

    void imageContainerFailed(ProductInstance productInstance);

    void imageContainerFailed(String containerId);

}
